/*
 * Represents the Like GraphQL mutation as an Apollo operation. It carries an Int id, a liked flag
 * and a type string as variables, and reads back one Boolean field, like. Requests are composed
 * from the minified document and the variables object. Responses pass from ByteString through an
 * okio Buffer into SimpleOperationResponseParser, which uses responseFieldMapper and Data.invoke
 * to produce the result. Every property is a val, so calls need no particular order.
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

data class LikeMutation(val id: Int, val liked: Boolean, val type: String) : Mutation<LikeMutation.Data, LikeMutation.Data, Operation.Variables> {
    companion object {
        const val OPERATION_ID: String = "fc5bb03d6612f2a855f4bc1438e3e43722481b9e44e26798d800420cdd109a1b"

        /**
         * The document gives $type a default of "post". The marshaller always writes type,
         * however, so the value sent is the one passed to the constructor.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation Like(\$id: Int!, \$liked: Boolean!, \$type: String!=\"post\") {\n"+
                "  like(_id:\$id, liked: \$liked, type: \$type)\n"+
                "}")

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "Like"
        }
    }

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data is both the data and the wrapped type here, so the parsed value, or null, is returned
     * as is.
     */
    override fun wrapData(data: LikeMutation.Data?): LikeMutation.Data? = data

    override fun responseFieldMapper(): ResponseFieldMapper<LikeMutation.Data> {
        // The parser calls this mapper to turn the response reader into a Data via Data.invoke.
        return ResponseFieldMapper.invoke { responseReader -> LikeMutation.Data.invoke(responseReader) }
    }

    override fun name(): OperationName = OPERATION_NAME

    override fun parse(byteString: ByteString): Response<LikeMutation.Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)


    override fun variables(): Operation.Variables = variables

    /**
     * Copies the ByteString into a Buffer so parsing shares one path with the BufferedSource
     * overloads.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<LikeMutation.Data> {
        val buffer = Buffer().apply {
            this.write(byteString)
        }
        return parse(buffer, scalarTypeAdapters)
    }

    override fun parse(source: BufferedSource): Response<LikeMutation.Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<LikeMutation.Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

    /**
     * Includes the whole query document and turns off the persisted-query form.
     * composeRequestBody() lands here with ScalarTypeAdapters.DEFAULT.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Keys keep insertion order, so LikeMutation(7, false, "post") gives {id=7, liked=false,
        // type=post}.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any>().apply {
            put("id", id)
            put("liked", liked)
            put("type", type)
        }

        // Writes id as an Int, matching the document's Int!, whereas LikeCommentMutation sends its
        // id as a String. liked is written as a Boolean and type as a String.
        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller.invoke { writer ->
                writer.writeInt("id", id)
                writer.writeBoolean("liked", liked)
                writer.writeString("type", type)
            }
        }
    }

    /**
     * Holds the mutation's single Boolean result, like.
     */
    data class Data(val like: Boolean) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeBoolean(RESPONSE_FIELDS[0], like)
        }

        companion object {
            /**
             * Describes the field like with three arguments: _id bound to variable id, liked to
             * liked, and type to type. It is not optional and has no conditions.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forBoolean("like", "like",
                    mapOf(
                            Pair("_id", mapOf(
                                    Pair("kind", "Variable"),
                                    Pair("variableName", "id")
                            )),
                            Pair("liked", mapOf(
                                    Pair("kind", "Variable"),
                                    Pair("variableName", "liked")
                            )),
                            Pair("type", mapOf(
                                    Pair("kind", "Variable"),
                                    Pair("variableName", "type")
                            ))), false, null))

            operator fun invoke(reader: ResponseReader): LikeMutation.Data = reader.run {
                // If the reader returns null for like, the !! throws NullPointerException instead
                // of building a Data.
                LikeMutation.Data(readBoolean(RESPONSE_FIELDS[0])!!)
            }

            /**
             * Offers the same conversion as responseFieldMapper() for code that asks Data for a
             * mapper directly.
             */
            fun Mapper(): ResponseFieldMapper<LikeMutation.Data> = ResponseFieldMapper.invoke { reader -> invoke(reader) }
        }
    }
}
