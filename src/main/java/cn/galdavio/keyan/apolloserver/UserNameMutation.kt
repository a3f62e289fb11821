/*
 * Wraps one GraphQL mutation that sends an optional name string as the argument of the user field
 * and reads back a single non-null boolean. The variables object supplies name only when it is
 * defined, and the composeRequestBody overloads pass this operation to
 * OperationRequestBodyComposer, by default with the full query document. Responses go from any
 * parse overload to SimpleOperationResponseParser, which calls responseFieldMapper to read the
 * user boolean into Data.
 */
package cn.galdavio.keyan.apolloserver

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.api.internal.ResponseReader
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class UserNameMutation(val name: Input<String> = Input.absent()) : Mutation<UserNameMutation.Data, UserNameMutation.Data, Operation.Variables> {

    companion object {
        const val OPERATION_ID: String = "80ad4d58be225d3b657d285250efb56de4ab82ee58a4b41d2cbd759815fadafd"

        /**
         * The $name variable here must keep the same spelling as the key in the variables object
         * and the variableName in RESPONSE_FIELDS, or the argument is not bound.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation UserName(\$name: String) {\n" + "  user(name: \$name)\n" + "}")

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "UserName"
        }
    }

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    /**
     * The raw and wrapped data types are the same Data class, so no conversion is needed.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
        Data.invoke(it)
    }

    override fun variables(): Operation.Variables = variables

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Wraps the bytes in a fresh Buffer and delegates to the BufferedSource overload.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            parse(Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Fixed arguments false and true turn off automatic persisted queries and keep the query text
     * in the request.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString =
            OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(
            autoPersistQueries: Boolean,
            withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Transient keeps this anonymous object out of serialization; it reads name from the enclosing
     * instance on each call.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            // Only a defined Input adds the key, so for Input.absent() the map is empty, while a
            // defined null value yields name mapped to null; the marshaller below does the same.
            if (name.defined) {
                result["name"] = name.value
            }
            return result
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
            if (name.defined) {
                it.writeString("name", name.value)
            }
        }
    }

    data class Data(
            val user: Boolean
    ) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            it.writeBoolean(RESPONSE_FIELDS[0], user)
        }

        companion object {
            /**
             * Declares the user boolean with its name argument taken from the $name variable, not
             * optional (false) and with no conditions (null).
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forBoolean("user", "user", mapOf(
                "name" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "name"
                )
            ),  false, null)
            )

            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
                Data.invoke(it)
            }

            /**
             * Throws a NullPointerException through !! when user is null or missing in the
             * response.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                        user = reader.readBoolean(RESPONSE_FIELDS[0])!!
                )
            }
        }
    }
}
