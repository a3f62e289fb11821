/*
 * Describes the GraphQL mutation Bind for the Apollo client: it carries optional phone and code
 * inputs and a required type, and it reads back a single non-null boolean field named bind. The
 * client gets the query text, operation id and variables from the overrides and sends them in the
 * request body. Every parse and composeRequestBody overload routes to the one that takes
 * ScalarTypeAdapters, and the ones without it use ScalarTypeAdapters.DEFAULT. Data.Mapper turns
 * the response reader into a Data value, and wrapData hands that value back as it is.
 */
package cn.galdavio.keyan.apolloserver

import cn.galdavio.keyan.apolloserver.type.BindType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.api.internal.ResponseReader
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * An Input left absent is never sent, but one created as defined with a null value is still
 * written under its key.
 */
data class BindMutation(
	val phone: Input<String> = Input.absent(),
	val code: Input<String> = Input.absent(),
	val type: BindType
) : Mutation<BindMutation.Data, BindMutation.Data, Operation.Variables> {
	override fun operationId() = OPERATION_ID

	override fun queryDocument() = QUERY_DOCUMENT

	override fun name() = OPERATION_NAME

	override fun wrapData(data: Data?) = data

	override fun variables() = variables

	override fun responseFieldMapper() = Data.Mapper()

	@Transient
	private val variables = object : Operation.Variables() {
		override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
			// valueMap and the marshaller must agree; both check defined so an absent phone or
			// code sends no key at all.
			if (phone.defined) {
				put("phone", phone.value)
			}
			if (code.defined) {
				put("code", code.value)
			}
			// valueMap stores the BindType itself, while the marshaller writes its rawValue
			// string.
			put("type", type)
		}

		override fun marshaller() = InputFieldMarshaller {
			if (phone.defined) {
				it.writeString("phone", phone.value)
			}
			if (code.defined) {
				it.writeString("code", code.value)
			}
			// type is non-null in both the constructor and the query (BindType!), so it is written
			// with no defined check.
			it.writeString("type", type.rawValue)
		}
	}

	override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) =
	  SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

	/**
	 * Copies the bytes into an okio Buffer so the BufferedSource overload does the parsing.
	 */
	override fun parse(
	  byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters
	) =
	  Buffer().also { it.write(byteString) }.let { parse(it, scalarTypeAdapters) }

	override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)

	override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)

	/**
	 * Sends the full query text and turns automatic persisted queries off.
	 */
	override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) =
	  OperationRequestBodyComposer.compose(this, autoPersistQueries = false,
		withQueryDocument = true,scalarTypeAdapters = scalarTypeAdapters)

	override fun composeRequestBody(
	  autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters
	) =
	  OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

	override fun composeRequestBody() =
	  composeRequestBody(ScalarTypeAdapters.DEFAULT)

	data class Data(
		val bind: Boolean
	) :
	  Operation.Data {
		override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
			// Index 0 is the only entry, and the reader below uses the same index.
			it.writeBoolean(RESPONSE_FIELDS[0], bind)
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
			  ResponseField.forBoolean("bind",
				"bind", mapOf<String, Any>(
				  "phone" to mapOf<String, Any>(
					"kind" to "Variable",
					"variableName" to "phone"
				  ),
				  "code" to mapOf<String, Any>(
					"kind" to "Variable",
					"variableName" to "code"
				  ),
				  "type" to mapOf<String, Any>(
					"kind" to "Variable",
					"variableName" to "type"
				  )
				), false, null
			  )
			)

			operator fun invoke(reader: ResponseReader): Data {
				return Data(
					bind = reader.readBoolean(RESPONSE_FIELDS[0])!!
				)
			}

			fun Mapper(): ResponseFieldMapper<Data> {
				return ResponseFieldMapper { reader -> Data.invoke(reader) }
			}
		}
	}

	companion object {
		const val OPERATION_ID = "df53412ae3821baa0f50f9bde79508e18a0596997626967fe4458d6e0b212bb0"

		/**
		 * The minified text must stay in sync with the variable names and RESPONSE_FIELDS above.
		 */
		val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
		  "mutation Bind(\$phone:String, \$code:String, \$type:BindType!) {\n" +
		  "  bind(phone:\$phone, code:\$code, type:\$type)\n" +
		  "}"
		)

		val OPERATION_NAME = object : OperationName {
			override fun name() = "Bind"
		}
	}
}
