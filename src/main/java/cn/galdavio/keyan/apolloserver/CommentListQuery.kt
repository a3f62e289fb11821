/*
 * Defines a GraphQL query operation that fetches posts by id, each post's commentCount and one
 * page of its comments, and turns the JSON reply into nested Kotlin data classes. The three
 * constructor inputs pass through variables(), which offers them both as a map and as a marshaller
 * writing to an InputFieldWriter. composeRequestBody hands the operation to
 * OperationRequestBodyComposer. Every parse overload ends in SimpleOperationResponseParser, which
 * uses responseFieldMapper to descend Data.invoke, Post.invoke, Comments.invoke and
 * Fragments.invoke into CommentListNode. Each nested type also has a marshaller that writes its
 * fields back in the order of its RESPONSE_FIELDS, matching the order its invoke reads them.
 */
package cn.galdavio.keyan.apolloserver

import cn.galdavio.keyan.apolloserver.fragment.CommentListNode
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Every input defaults to Input.absent(), so an argument the caller omits is left out of the
 * variables entirely rather than sent as null. With size absent, the query document's default of
 * 20 applies.
 */
data class CommentListQuery(
    val ids: Input<List<Int>> = Input.absent(),
    val size: Input<Int> = Input.absent(),
    val bookmark: Input<String> = Input.absent()
) : Query<CommentListQuery.Data, CommentListQuery.Data, Operation.Variables> {
    /**
     * Returns the fixed OPERATION_ID constant, so every instance reports the same id whatever its
     * inputs.
     */
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Data is both the raw and the wrapped type, so the parsed value is passed through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * A new mapper is built on each call, and it only delegates to Data.invoke, the root of the
     * nested readers.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data {
                return Data.invoke(responseReader)
            }
        }
    }

    /**
     * Returns the one variables object built with this instance; its valueMap is still rebuilt
     * from the inputs on each call.
     */
    override fun variables(): Operation.Variables = variables

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Only inputs that were explicitly defined are sent.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().also { result ->
            if (ids.defined) {
                // Example: CommentListQuery(size = Input.optional(10)) gives the map {"size": 10},
                // with no ids or bookmark key.
                result["ids"] = ids.value
            }
            if (size.defined) {
                result["size"] = size.value
            }
            if (bookmark.defined) {
                result["bookmark"] = bookmark.value
            }
        }

        // Mirrors valueMap: the same defined checks and the same names, so the JSON variables
        // match the map.
        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                override fun marshal(writer: InputFieldWriter) {
                    if (this@CommentListQuery.ids.defined) {
                        val idsValue = this@CommentListQuery.ids.value
                        // A defined ids whose value is null is still written, as a null list,
                        // because a null ListWriter is passed instead of skipping the field.
                        writer.writeList("ids",
                            if (idsValue != null) {
                                object : InputFieldWriter.ListWriter {
                                    override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
                                        // Items are written in list order; their type is non-null
                                        // Int, so no per-item null case arises.
                                        idsValue.forEach { item -> listItemWriter.writeInt(item) }
                                    }
                                }
                            } else null
                        )
                    }
                    if (this@CommentListQuery.size.defined) {
                        writer.writeInt("size", this@CommentListQuery.size.value)
                    }
                    if (this@CommentListQuery.bookmark.defined) {
                        writer.writeString("bookmark", this@CommentListQuery.bookmark.value)
                    }
                }
            }
        }
    }

    /**
     * Uses the same flags as the no-argument overload, but custom scalars are encoded with the
     * caller's adapters.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    /**
     * Passes autoPersistQueries false and withQueryDocument true, so the full query document is
     * sent.
     */
    override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    /**
     * Lets the caller choose both flags; the two shorter overloads fix them at false and true.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Both default-adapter overloads forward to their adapter-taking versions with
     * ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The bytes are copied into a fresh Buffer so every overload ends in the same source-based parse.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        val source = Buffer()
        source.write(byteString)
        return parse(source, scalarTypeAdapters)
    }

    /**
     * Every parse path ends here; the parser reads the JSON body and builds the data through
     * responseFieldMapper.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Both the list and its items are nullable, matching the posts field, which is marked
     * optional.
     */
    data class Data(val posts: List<Post?>?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // A null posts list is written as null, and a null item is written as a null
                    // object.
                    writer.writeList(Data.RESPONSE_FIELDS[0], this@Data.posts) { list, listItemWriter ->
                        list?.forEach { item -> listItemWriter.writeObject(item?.marshaller()) }
                    }
                }
            }
        }

        companion object {
            /**
             * The argument map binds the ids argument to the operation variable ids, so the value
             * comes from variables() at request time.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forList("posts", "posts", mapOf("ids" to mapOf("kind" to "Variable", "variableName" to "ids")), true, null)
            )

            /**
             * Equivalent to responseFieldMapper(); both delegate to invoke.
             */
            fun Mapper(): ResponseFieldMapper<Data> {
                return object : ResponseFieldMapper<Data> {
                    override fun map(responseReader: ResponseReader): Data {
                        return Data.invoke(responseReader)
                    }
                }
            }

            /**
             * Reads posts as a list of objects, building each item with Post.invoke on that item's
             * own reader.
             */
            operator fun invoke(reader: ResponseReader): Data {
                val posts = reader.readList<Post>(Data.RESPONSE_FIELDS[0]) { listReader ->
                    listReader.readObject<Post> { postReader -> Post.invoke(postReader) }
                }
                return Data(posts)
            }
        }
    }

    /**
     * The __typename default applies only to direct construction; invoke always passes the value
     * read from the response.
     */
    data class Post(
        val __typename: String = "Post",
        val comments: Comments?,
        val commentCount: Int?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // The write order follows RESPONSE_FIELDS indexes 0 to 2, the same order
                    // invoke reads them.
                    writer.writeString(Post.RESPONSE_FIELDS[0], this@Post.__typename)
                    writer.writeObject(Post.RESPONSE_FIELDS[1], this@Post.comments?.marshaller())
                    writer.writeInt(Post.RESPONSE_FIELDS[2], this@Post.commentCount)
                }
            }
        }

        companion object {
            /**
             * comments takes size and bookmark from the variables of the same names; comments and
             * commentCount are optional, and __typename is not.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("comments", "comments", mapOf("size" to mapOf("kind" to "Variable", "variableName" to "size"),
                    "bookmark" to mapOf("kind" to "Variable", "variableName" to "bookmark")), true, null),
                ResponseField.forInt("commentCount", "commentCount", null, true, null)
            )

            fun Mapper(): ResponseFieldMapper<Post> {
                return object : ResponseFieldMapper<Post> {
                    override fun map(responseReader: ResponseReader): CommentListQuery.Post {
                        return CommentListQuery.Post.invoke(responseReader)
                    }
                }
            }

            operator fun invoke(reader: ResponseReader): Post {
                // __typename is declared non-optional, so a missing value makes !! throw a
                // NullPointerException instead of building a Post.
                val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
                // A null comments object stays null; otherwise its fields are read by
                // Comments.invoke.
                val comments: Comments? = reader.readObject<Comments>(RESPONSE_FIELDS[1]) { commentsReader ->
                    CommentListQuery.Comments.invoke(commentsReader)
                }
                val commentCount: Int? = reader.readInt(RESPONSE_FIELDS[2])
                return Post(__typename, comments, commentCount)
            }
        }
    }

    data class Comments(
        val __typename: String = "CommentList",
        val fragments: Fragments
    ) {
        /**
         * The fragment's fields are written into the same writer rather than a nested object,
         * because they sit beside __typename in the comments JSON object.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(Comments.RESPONSE_FIELDS[0], this@Comments.__typename)
                    this@Comments.fragments.marshaller().marshal(writer)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            fun Mapper(): ResponseFieldMapper<Comments> {
                return object : ResponseFieldMapper<Comments> {
                    override fun map(responseReader: ResponseReader): CommentListQuery.Comments {
                        return CommentListQuery.Comments.invoke(responseReader)
                    }
                }
            }

            operator fun invoke(reader: ResponseReader): Comments {
                val __typename: String = reader.readString(Comments.RESPONSE_FIELDS[0])!!
                // The fragment is read from the same reader as the comments object, since its
                // fields live in that same JSON object.
                val fragments: Fragments = CommentListQuery.Comments.Fragments.invoke(reader)
                return Comments(__typename, fragments)
            }
        }

        data class Fragments(val commentListNode: CommentListNode) {
            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        // Delegates to CommentListNode's own marshaller through writeFragment.
                        writer.writeFragment(this@Fragments.commentListNode.marshaller())
                    }
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return object : ResponseFieldMapper<Fragments> {
                        override fun map(responseReader: ResponseReader): CommentListQuery.Comments.Fragments {
                            return CommentListQuery.Comments.Fragments.invoke(responseReader)
                        }
                    }
                }

                operator fun invoke(reader: ResponseReader): Fragments {
                    // The fragment is treated as always present: a null result from readFragment
                    // makes !! throw.
                    val commentListNode: CommentListNode = reader.readFragment<CommentListNode>(RESPONSE_FIELDS[0]) { nodeReader ->
                        CommentListNode.invoke(nodeReader)
                    }!!
                    return Fragments(commentListNode)
                }
            }
        }
    }

    companion object {
        /**
         * Returned by operationId(); changing it changes the id every request of this query
         * reports.
         */
        const val OPERATION_ID: String = "b6a4fb6a11cb1de427c9e45209189dc305a43bfb12c414f36d8b78cfabd91e89"

        /**
         * Minified once when the companion loads; trimMargin strips the leading margin bars, and
         * ${'$'} puts a literal dollar sign into the text so Kotlin does not read $ids as a
         * template. The posts, comments and commentCount selections must stay in step with the
         * RESPONSE_FIELDS arrays above, so renaming a field needs both changed.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier
            .minify("""
                |query CommentList(${'$'}ids: [Int], ${'$'}size: Int = 20, ${'$'}bookmark: String) {
                |  posts(ids: ${'$'}ids) {
                |    __typename
                |    comments(size: ${'$'}size, bookmark: ${'$'}bookmark) {
                |      __typename
                |      ...commentListNode
                |    }
                |    commentCount
                |  }
                |}
                |fragment commentListNode on CommentList {
                |  __typename
                |  comments {
                |    __typename
                |    ...commentNode
                |  }
                |  bookmark
                |}
                |fragment commentNode on Comment {
                |  __typename
                |  id:_id
                |  postId
                |  body
                |  author {
                |    __typename
                |    ...userNode
                |  }
                |  liked
                |  likeCount
                |  createdAt
                |}
                |fragment userNode on User {
                |  __typename
                |  _id
                |  name
                |  gender
                |  avatar
                |  likeCount
                |  blocked
                |  createdAt
                |  token
                |  auth
                |}
            """.trimMargin())

        /**
         * The name "CommentList" matches the operation name declared in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "CommentList"
        }
    }
}
