/*
 * Describes a GraphQL mutation with no arguments that asks the server for destroyUser and expects
 * one non-null Boolean back. With no constructor parameters, every instance sends the same
 * request: the variables are Apollo's EMPTY_VARIABLES, and the query, name and identifier come
 * from the companion object. A response is parsed by SimpleOperationResponseParser, which calls
 * responseFieldMapper and then Data.invoke to read the single RESPONSE_FIELDS entry.
 * Data.marshaller writes the value back through that same entry.
 */
package cn.galdavio.keyan.apolloserver

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

class DestroyUserMutation : Mutation<DestroyUserMutation.Data, DestroyUserMutation.Data, Operation.Variables> {
	override fun operationId(): String = OPERATION_ID

	override fun queryDocument(): String = QUERY_DOCUMENT

	override fun name(): OperationName = OPERATION_NAME

	override fun wrapData(data: Data?): Data? = data

	/**
	 * The query document declares no variables, so the shared empty variables object is returned
	 * instead of building one per instance.
	 */
	override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

	override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
	    Data.invoke(it)
	}

	override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
	    SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

	/**
	 * The bytes are copied into a Buffer so that byte input reuses the BufferedSource overload and
	 * its parser.
	 */
	override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
	    val buffer = Buffer()
	    buffer.write(byteString)
	    return parse(buffer, scalarTypeAdapters)
	}

	override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

	override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

	/**
	 * The false and true fix the default: no automatic persisted queries, with the query text
	 * included in the body.
	 */
	override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
	    OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

	override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

	override fun composeRequestBody(
	    autoPersistQueries: Boolean,
	    withQueryDocument: Boolean,
	    scalarTypeAdapters: ScalarTypeAdapters
	): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

	data class Data(
		val destroyUser: Boolean
	) : Operation.Data {
		override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
	        it.writeBoolean(RESPONSE_FIELDS[0], destroyUser)
	    }

		companion object {
			/**
			 * The arguments are null because destroyUser takes none, and false marks the field as
			 * non-optional.
			 */
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
	            ResponseField.forBoolean("destroyUser", "destroyUser", null, false, null)
	            )

			operator fun invoke(reader: ResponseReader): DestroyUserMutation.Data {
	            // A null or missing destroyUser makes !! throw a NullPointerException, so a Data
	            // object always holds a real Boolean.
	            val destroyUser = reader.readBoolean(RESPONSE_FIELDS[0])
	            return Data(
	            destroyUser = destroyUser!!
	            )
	        }

			/**
			 * Builds the same mapper as responseFieldMapper without needing a DestroyUserMutation
			 * instance.
			 */
			fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
	            Data.invoke(it)
	        }
		}
	}

	companion object {
		const val OPERATION_ID: String = "6d6041792ead24b63d7a595794b1081d308caa88ed078057ff1251c938f66a52"

		/**
		 * The query is minified once, during companion initialisation, and every instance shares
		 * the resulting string.
		 */
		val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
				"mutation DestroyUser {\n" +
				"  destroyUser\n" +
				"}"
		)

		val OPERATION_NAME: OperationName = object : OperationName {
			override fun name(): String = "DestroyUser"
		}
	}
}
