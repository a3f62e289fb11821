/*
 * Represents the LikeComment GraphQL mutation as an Apollo operation. The constructor's id and
 * liked become the request variables, and the request body is built from the minified document
 * plus those variables. The server's reply is turned back into a Data holding the commentUpdate
 * boolean. Parsing goes from ByteString to an okio Buffer, then to SimpleOperationResponseParser,
 * which calls back into responseFieldMapper and Data.invoke. Every property is a val, so the
 * methods can be called in any order.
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

data class LikeCommentMutation(val id: String, val liked: Boolean) : Mutation<LikeCommentMutation.Data, LikeCommentMutation.Data, Operation.Variables> {
    companion object {
        const val OPERATION_ID: String = "f1e6f9a9ef25201fa337430174721eed767b74e04c4109352730bba6d09cd24c"

        /**
         * Minified once when the companion is initialised. The $id and $liked names here must
         * match the keys written by the variables marshaller and named in RESPONSE_FIELDS.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation LikeComment(\$id: String!, \$liked: Boolean!) {\n"+
                "  commentUpdate(_id: \$id, liked: \$liked)\n"+
                "}")

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "LikeComment"
        }
    }

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data serves as both the operation data and the wrapped type, so the parsed value is passed
     * through unchanged, null included.
     */
    override fun wrapData(data: LikeCommentMutation.Data?): LikeCommentMutation.Data? = data

    override fun responseFieldMapper(): ResponseFieldMapper<LikeCommentMutation.Data> {
        // Used by SimpleOperationResponseParser to build Data from the response reader. It does
        // the same work as Data.Mapper().
        return ResponseFieldMapper.invoke { responseReader -> LikeCommentMutation.Data.invoke(responseReader) }
    }

    override fun name(): OperationName = OPERATION_NAME

    override fun parse(byteString: ByteString): Response<LikeCommentMutation.Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)


    override fun variables(): Operation.Variables = variables

    /**
     * Copies the bytes into an okio Buffer so that both ByteString overloads end in the
     * BufferedSource parse below.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<LikeCommentMutation.Data> {
        val buffer = Buffer().apply {
            this.write(byteString)
        }
        return parse(buffer, scalarTypeAdapters)
    }

    override fun parse(source: BufferedSource): Response<LikeCommentMutation.Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<LikeCommentMutation.Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

    /**
     * Sends the full query document rather than the persisted-query form (autoPersistQueries
     * false, withQueryDocument true). The no-argument overload routes here with the default
     * adapters.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Insertion order puts id before liked, so LikeCommentMutation("c1", true) gives {id=c1,
        // liked=true}.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any>().apply {
            put("id", id)
            put("liked", liked)
        }

        // Writes the same two values as valueMap, as a String and a Boolean, matching the
        // document's String! and Boolean!.
        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller.invoke { writer ->
                writer.writeString("id", id)
                writer.writeBoolean("liked", liked)
            }
        }
    }

    data class Data(val commentUpdate: Boolean) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeBoolean(RESPONSE_FIELDS[0], commentUpdate)
        }

        companion object {
            /**
             * Describes the single result field. Its response name and field name are both
             * commentUpdate, argument _id is bound to variable id, and liked to variable liked.
             * The field is not optional (false) and has no conditions (null).
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forBoolean("commentUpdate", "commentUpdate",
                    mapOf(
                            Pair("_id", mapOf(
                                    Pair("kind", "Variable"),
                                    Pair("variableName", "id")
                            )),
                            Pair("liked", mapOf(
                                    Pair("kind", "Variable"),
                                    Pair("variableName", "liked")
                            ))), false, null))

            operator fun invoke(reader: ResponseReader): LikeCommentMutation.Data = reader.run {
                // The !! throws NullPointerException if the reader yields null for commentUpdate,
                // so a null result never becomes a Data.
                LikeCommentMutation.Data(readBoolean(RESPONSE_FIELDS[0])!!)
            }

            /**
             * Gives callers that need a mapper object the same reader-to-Data conversion.
             */
            fun Mapper(): ResponseFieldMapper<LikeCommentMutation.Data> = ResponseFieldMapper.invoke { reader -> invoke(reader) }
        }
    }
}
