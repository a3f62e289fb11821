/*
 * Describes the GraphQL query PhoneCode, which sends one phone string and reads back a single
 * nullable Boolean named phoneCode. The companion holds the fixed operation text, name and id. The
 * variables object turns the constructor's phone into both a value map and a marshaller.
 * composeRequestBody passes this operation to OperationRequestBodyComposer, while every parse
 * overload ends in SimpleOperationResponseParser, which builds Data through responseFieldMapper
 * and the RESPONSE_FIELDS descriptor. No mutable state is kept; calls depend only on phone and the
 * companion constants.
 */
package cn.galdavio.keyan.apolloserver

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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
import kotlin.collections.mapOf
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * 调用 query phoneCode
 */
data class PhoneCodeQuery(
        val phone: String
) : Query<PhoneCodeQuery.Data, PhoneCodeQuery.Data, Operation
.Variables> {
    companion object {
        const val OPERATION_ID: String = "25cbfee46d46e79b48dfaf7d79c01488677367ae394bb0e51aab651ba0b2cc59"
        /**
         * Minified once when the companion is first used, so queryDocument returns the same string
         * on every call; the $phone name here must match the key written by valueMap and the
         * marshaller, or the variable goes out without a value.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "query PhoneCode(\$phone: String!) {\n" +
                        "  phoneCode(phone: \$phone)\n" +
                        "}"
        )

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "PhoneCode"
            }
        }
    }

    // Built once per instance from the immutable phone, so variables() returns the same object
    // each time; the transient mark keeps the field out of JVM serialization.
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // A new map holding only the phone entry is built on every call.
        override fun valueMap(): Map<String, Any> {
            val result: MutableMap<String, Any> = mutableMapOf()
            result["phone"] = phone
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller { writer ->
                writer.writeString("phone", this@PhoneCodeQuery.phone)
            }
        }
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    // The parsed Data needs no wrapping, so it is returned as is, null included.
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    // Each call creates a new mapper that delegates to Data.invoke, the same path Data.Mapper()
    // takes.
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data {
                return Data.invoke(responseReader)
            }
        }
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    // Every other parse overload ends here after supplying ScalarTypeAdapters.DEFAULT or wrapping
    // bytes in a source.
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    override fun parse(source: BufferedSource): Response<Data> {
        return this.parse(source, ScalarTypeAdapters.DEFAULT)
    }

    // The bytes are copied into a fresh okio Buffer because the parser reads from a
    // BufferedSource.
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        val buffer = Buffer()
        buffer.write(byteString)
        return parse(buffer, scalarTypeAdapters)
    }

    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(): ByteString {
        return composeRequestBody(ScalarTypeAdapters.DEFAULT)
    }

    // Passes false for automatic persisted queries and true for sending the query text, so the
    // full document always goes with this overload.
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    // phoneCode is nullable because its descriptor is marked optional, so a null value in the
    // reply gives Data(null) instead of an error.
    data class Data(
            val phoneCode: Boolean?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeBoolean(RESPONSE_FIELDS[0], this@Data.phoneCode)
            }
        }

        companion object {
            /**
             * Single descriptor with response name and field name both phoneCode, its phone
             * argument bound to the phone variable, optional set to true and no conditions.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forBoolean("phoneCode", "phoneCode", mapOf(Pair("phone", mapOf(Pair("kind", "Variable"), Pair("variableName", "phone")))), true, null)
            )
            /**
             * Reads through RESPONSE_FIELDS[0], the same descriptor the marshaller writes with, so
             * reading and writing agree on the field name.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                        phoneCode = reader.readBoolean(RESPONSE_FIELDS[0])
                )
            }

            fun Mapper(): ResponseFieldMapper<Data> {
                return object : ResponseFieldMapper<Data> {
                    override fun map(responseReader: ResponseReader): Data {
                        return Data.invoke(responseReader)
                    }
                }
            }
        }
    }
}
