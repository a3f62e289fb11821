/*
 * Describes the GraphQL mutation ReportComment, which sends one id string and reads back a single
 * required Boolean named reportComment. The companion holds the fixed operation text, name and id.
 * The variables object turns the constructor's id into both a value map and a marshaller. Request
 * bodies come from OperationRequestBodyComposer through the composeRequestBody overloads, and
 * every parse overload ends in SimpleOperationResponseParser, which builds Data via
 * responseFieldMapper and RESPONSE_FIELDS. No mutable state is kept; everything depends only on id
 * and the companion constants.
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
import kotlin.Pair
import kotlin.collections.mapOf
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * 调用 mutation reportComment
 */
data class ReportCommentMutation(
        val id: String
) : Mutation<ReportCommentMutation.Data, ReportCommentMutation.Data, Operation
.Variables> {
    companion object {
        const val OPERATION_ID: String = "d136819f69c8bed969b44321910badc586ffbe5fef28e4fcd60ce9958887c51f"
        /**
         * The server argument is named _id while the variable is named id; valueMap, the
         * marshaller and the argument map in RESPONSE_FIELDS all use the variable name id, not
         * _id.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "mutation ReportComment(\$id: String!) {\n" +
                "  reportComment(_id: \$id)\n" +
                "}"
        )

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "ReportComment"
            }
        }
    }

    // Built once per instance from the immutable id, so variables() returns the same object each
    // time; the transient mark keeps the field out of JVM serialization.
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // A new map holding only the id entry is built on every call.
        override fun valueMap(): Map<String, Any> {
            val result: MutableMap<String, Any> = mutableMapOf()
            result["id"] = id
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller { writer ->
                writer.writeString("id", this@ReportCommentMutation.id)
            }
        }
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    // Mutation results need no wrapping, so the parsed Data is returned unchanged, null included.
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    // Each call creates a new mapper that delegates to Data.invoke, matching Data.Mapper().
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

    // Passes false for automatic persisted queries and true for sending the mutation text, so the
    // full document always goes with this overload.
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    // reportComment is non-null, matching a descriptor with optional set to false.
    data class Data(
            val reportComment: Boolean
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeBoolean(RESPONSE_FIELDS[0], this@Data.reportComment)
            }
        }

        companion object {
            /**
             * Maps the field argument _id to the variable id, which is how the document's
             * reportComment(_id: $id) is recorded for reading and writing.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forBoolean("reportComment", "reportComment", mapOf(Pair("_id", mapOf(Pair("kind", "Variable"), Pair("variableName", "id")))), false, null)
            )
            /**
             * The !! means a null reportComment in the reply throws NullPointerException here, so
             * a Data is never built without a value.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                        reportComment = reader.readBoolean(RESPONSE_FIELDS[0])!!
                )
            }

            /**
             * Gives callers a mapper without an operation instance; it reads the same way as
             * responseFieldMapper.
             */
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
