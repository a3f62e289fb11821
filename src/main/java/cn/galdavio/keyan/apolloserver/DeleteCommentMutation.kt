/*
 * Describes a GraphQL mutation that sends one string, id, and reads back a single non-null Boolean
 * field named commentUpdate. The outer class gives Apollo's request composer the minified query
 * text, the operation name, the identifier and the variables. When a response arrives,
 * SimpleOperationResponseParser parses it and calls back through responseFieldMapper into
 * Data.invoke. Data reads and writes its one field through the same RESPONSE_FIELDS entry, so the
 * arguments listed there must match the query document.
 */
package cn.galdavio.keyan.apolloserver

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class DeleteCommentMutation(
	val id: String
) : Mutation<DeleteCommentMutation.Data, DeleteCommentMutation.Data, Operation.Variables> {
	@Transient
	private val variables: Operation.Variables = object : Operation.Variables() {
	    // Writes id as the "id" input when the request body is composed; valueMap gives the same
	    // value as a map, for example id "c1" gives {"id": "c1"}.
	    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
	        it.writeString("id", id)
	    }

	    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().also { 
	        it["id"] = id
	    }
	}

	override fun operationId(): String = OPERATION_ID

	override fun queryDocument(): String = QUERY_DOCUMENT

	override fun name(): OperationName = OPERATION_NAME

	/**
	 * Data is both the raw and the wrapped type here, so no conversion is needed.
	 */
	override fun wrapData(data: Data?): Data? = data

	override fun variables(): Operation.Variables = variables

	override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
	    Data.invoke(it)
	}

	override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
	    SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

	/**
	 * An okio Buffer is a BufferedSource, so byte input is copied into one and then follows the
	 * same parsing path as stream input.
	 */
	override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
	    val buffer = Buffer()
	    buffer.write(byteString)
	    return parse(buffer, scalarTypeAdapters)
	}

	override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

	override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

	/**
	 * The fixed false and true turn off automatic persisted queries and put the full query
	 * document in the body.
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
		val commentUpdate: Boolean
	) : Operation.Data {
		override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
	        it.writeBoolean(RESPONSE_FIELDS[0], commentUpdate)
	    }

		companion object {
			/**
			 * The argument map mirrors the query: _id takes the value of the variable named id,
			 * and delete carries true. The false marks the field as non-optional, and null means
			 * it has no conditions.
			 */
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
	            ResponseField.forBoolean("commentUpdate", "commentUpdate", mapOf<String, Any>(
	            		"_id" to mapOf<String, Any>(
	            				"kind" to "Variable", 
	            				"variableName" to "id"
	            			), 
	            		"delete" to "true"
	            	), false, null)
	            )

			operator fun invoke(reader: ResponseReader): DeleteCommentMutation.Data {
	            // If the field is null or absent, !! throws a NullPointerException instead of
	            // building a Data with no value.
	            val commentUpdate = reader.readBoolean(RESPONSE_FIELDS[0])
	            return Data(
	            commentUpdate = commentUpdate!!
	            )
	        }

			/**
			 * Builds the same mapper as responseFieldMapper, for callers that have no operation
			 * instance.
			 */
			fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
	            Data.invoke(it)
	        }
		}
	}

	companion object {
		const val OPERATION_ID: String = "a779a1c44d808fad1dc81f8ff0d51fa0c4af4c09ca5847defefc051f0fc006b2"

		/**
		 * The query is minified once, when the companion is initialised; \$ is escaped so Kotlin
		 * does not read $id as a string template.
		 */
		val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
				"mutation DeleteComment(\$id: String!) {\n" +
				"  commentUpdate(_id: \$id, delete: true)\n" +
				"}"
		)

		val OPERATION_NAME: OperationName = object : OperationName {
			override fun name(): String = "DeleteComment"
		}
	}
}
