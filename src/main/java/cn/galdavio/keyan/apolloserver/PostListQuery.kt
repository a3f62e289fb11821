/*
 * Builds the "PostList" GraphQL query: it turns optional filter and paging inputs into request
 * variables and maps the JSON reply into typed post objects. Outbound, variables() feeds both a
 * plain value map and a JSON marshaller, and OperationRequestBodyComposer combines them with
 * QUERY_DOCUMENT into a request body. Inbound, every parse overload ends in
 * SimpleOperationResponseParser, which calls responseFieldMapper(). That mapper walks Data, then
 * each Post, then its Fragments, all reading from one ResponseReader. Each nested type also has a
 * marshaller that writes the same fields back out in the same order.
 */
package cn.galdavio.keyan.apolloserver

import cn.galdavio.keyan.apolloserver.fragment.PostNode

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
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
 * Each variable is an Input, so "absent" and "present but null" stay distinct. Absent variables
 * are left out of the request, and the server then applies the query's own defaults (size 20, page
 * 1). Input.fromNullable(null) sends an explicit null instead.
 */
data class PostListQuery(
    val category: Input<Int> = Input.absent(),
    /**
     * 每页尺寸大小
     */
    val size: Input<Int> = Input.absent(),
    /**
     * 分页信息
     */
    val page: Input<Int> = Input.absent(),
    val fromId: Input<Int> = Input.absent(),
    val afterId: Input<Int> = Input.absent(),
    /**
     * 通过 ids 取帖子列表
     */
    val ids: Input<List<Int?>?> = Input.absent()
) : Query<PostListQuery.Data, PostListQuery.Data, Operation.Variables> {
    /**
     * Returns the fixed OPERATION_ID constant, whatever the variables are, so every PostListQuery
     * instance reports the same id.
     */
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Only this overload does the parsing; the ByteString and adapter-less overloads below all
     * delegate to it.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Wraps the bytes in a fresh okio Buffer so the parser gets a BufferedSource. Like the two
     * overloads after it, it funnels into the source-based parse.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        parse(Buffer().write(byteString), scalarTypeAdapters)

    /**
     * Overloads without an adapter argument use ScalarTypeAdapters.DEFAULT, so custom scalar
     * adapters apply only when passed explicitly.
     */
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The query declares Data as both its raw and its wrapped type, so no conversion is needed and
     * null passes through.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * Gives the parser the top-level entry point; Data.invoke then reads the nested posts itself.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { responseReader ->
        Data.invoke(
            responseReader
        )
    }

    /**
     * The two fixed overloads always embed the full query text and never request automatic
     * persisted queries. Callers must use the three-argument form to change either.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = false,
            withQueryDocument = true,
            scalarTypeAdapters = scalarTypeAdapters
        )

    override fun composeRequestBody(): ByteString =
        OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = false,
            withQueryDocument = true,
            scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
        )

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(
        operation = this,
        autoPersistQueries = autoPersistQueries,
        withQueryDocument = withQueryDocument,
        scalarTypeAdapters = scalarTypeAdapters
    )

    /**
     * Returns the same object on every call; it reads the constructor inputs only when its methods
     * run.
     */
    override fun variables(): Operation.Variables = variables

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Adds a key only for a defined Input, so a defined null keeps its key. Example:
        // PostListQuery(size = Input.fromNullable(10), ids = Input.fromNullable(null)) gives
        // {"size": 10, "ids": null}, and page stays absent.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().also {
            if (this@PostListQuery.category.defined) {
                it["category"] = this@PostListQuery.category.value
            }
            if (this@PostListQuery.size.defined) {
                it["size"] = this@PostListQuery.size.value
            }
            if (this@PostListQuery.page.defined) {
                it["page"] = this@PostListQuery.page.value
            }
            if (this@PostListQuery.fromId.defined) {
                it["fromId"] = this@PostListQuery.fromId.value
            }
            if (this@PostListQuery.afterId.defined) {
                it["afterId"] = this@PostListQuery.afterId.value
            }
            if (this@PostListQuery.ids.defined) {
                it["ids"] = this@PostListQuery.ids.value
            }
        }

        // Writes the same defined-only set of variables as valueMap, in the same order. A variable
        // added to one must be added to the other, or the map and the sent JSON will disagree.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            if (this@PostListQuery.category.defined) {
                writer.writeInt("category", this@PostListQuery.category.value)
            }
            if (this@PostListQuery.size.defined) {
                writer.writeInt("size", this@PostListQuery.size.value)
            }
            if (this@PostListQuery.page.defined) {
                writer.writeInt("page", this@PostListQuery.page.value)
            }
            if (this@PostListQuery.fromId.defined) {
                writer.writeInt("fromId", this@PostListQuery.fromId.value)
            }
            if (this@PostListQuery.afterId.defined) {
                writer.writeInt("afterId", this@PostListQuery.afterId.value)
            }
            if (this@PostListQuery.ids.defined) {
                // A defined-but-null ids list reaches writeList with a null ListWriter, which
                // sends the variable as an explicit null rather than an empty list.
                val list = this@PostListQuery.ids.value
                writer.writeList("ids", list?.let {
                    InputFieldWriter.ListWriter { listItemWriter ->
                        for (item in it) {
                            // Null elements inside the list are passed through to writeInt one by
                            // one, so [1, null, 3] keeps its middle null.
                            listItemWriter.writeInt(item)
                        }
                    }
                })
            }
        }
    }

    /**
     * One element of the posts list: the __typename string plus the postNode fragment fields,
     * which sit in the same JSON object.
     */
    data class Post(val __typename: String = "Post",
                    val fragments: Fragments) {
        /**
         * Writes __typename first, then lets the fragment marshal into the same writer, so the
         * fragment's fields land flat in this object rather than nested under a key.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Post.__typename)
            fragments.marshaller().marshal(writer)
        }

        /**
         * Holds the parsed postNode fragment; PostNode itself reads and writes the individual post
         * fields.
         */
        data class Fragments(val postNode: PostNode) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(this@Fragments.postNode.marshaller())
            }

            companion object {
                /**
                 * The single fragment entry keyed by __typename with no type conditions, so the
                 * fragment is read for every object.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment(
                    "__typename",
                    "__typename",
                    null))

                /**
                 * Hands the current object's reader to PostNode.invoke. The !! turns a null
                 * fragment result into a NullPointerException instead of a Fragments with a
                 * missing post.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val postNode = reader.readFragment<PostNode>(RESPONSE_FIELDS[0]) { responseReader ->
                        PostNode.invoke(
                            responseReader
                        )
                    }!!
                    return Fragments(
                        postNode = postNode
                    )
                }

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { responseReader ->
                    Fragments.invoke(
                        responseReader
                    )
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * __typename must be present and non-null, or !! throws. Fragments.invoke then reuses
             * the same reader, so the post fields come from this same JSON object.
             */
            operator fun invoke(reader: ResponseReader): Post {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments.invoke(reader)
                return Post(
                    __typename = __typename,
                    fragments = fragments
                )
            }

            /**
             * Factory for a mapper that builds a Post from a reader positioned on one post object.
             */
            fun Mapper(): ResponseFieldMapper<Post> = ResponseFieldMapper.invoke { responseReader ->
                Post.invoke(
                    responseReader
                )
            }
        }
    }

    /**
     * Both the list and its entries are nullable, matching a nullable posts field of nullable Post
     * items.
     */
    data class Data(val posts: List<Post?>?) : Operation.Data {
        /**
         * Null entries are written as null objects, and a null posts list writes nothing inside
         * the list writer.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeList(RESPONSE_FIELDS[0], this@Data.posts) { list, listItemWriter ->
                list?.forEach { item ->
                    listItemWriter.writeObject(item?.marshaller())
                }
            }
        }

        companion object {
            /**
             * Describes the posts field as an optional list. Each argument is bound by name to the
             * same-named variable from variables(), so the field's arguments follow the values of
             * the current call.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forList("posts", "posts",
                    mapOf(
                        "category" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "category"
                        ),
                        "size" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "size"
                        ),
                        "page" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "page"
                        ),
                        "fromId" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "fromId"
                        ),
                        "afterId" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "afterId"
                        ),
                        "ids" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "ids"
                        )
                    ), true, null))

            /**
             * Each list item is read as an object via Post.invoke; a null item in the JSON stays a
             * null entry in posts.
             */
            operator fun invoke(reader: ResponseReader): Data = Data(
                posts = reader.readList<Post>(RESPONSE_FIELDS[0]) { listItemReader ->
                    listItemReader.readObject { reader -> Post.invoke(reader) }
                })

            /**
             * Factory form of invoke, for callers that need a ResponseFieldMapper for Data rather
             * than a direct call.
             */
            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { responseReader ->
                Data.invoke(
                    responseReader
                )
            }
        }
    }

    companion object {
        const val OPERATION_ID: String = "3f6735952b03fce5c6c64b33433d3b83f22de36a0fc26c7f96e2ae155ebee0f7"

        /**
         * Minified once when the companion object initialises. ${"$"} puts a literal dollar sign
         * into the raw string so Kotlin does not treat $category and the other names as templates,
         * and trimMargin strips everything up to each leading bar.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
                |query PostList(${"$"}category: Int, ${"$"}size: Int = 20, ${"$"}page: Int = 1, ${"$"}fromId: Int, ${"$"}afterId: Int, ${"$"}ids: [Int]) {
                |  posts(category: ${"$"}category, size: ${"$"}size, page: ${"$"}page, fromId: ${"$"}fromId, afterId: ${"$"}afterId, ids: ${"$"}ids) {
                |    __typename
                |    ...postNode
                |  }
                |}
            |fragment postNode on Post {
                |  __typename
                |  _id
                |  title
                |  body
                |  createdAt
                |  liked
                |  image
                |  likeCount
                |  commentCount
                |  tags {
                |    __typename
                |    ...tagNode
                |  }
                |}
            |fragment tagNode on Tag {
                |  __typename
                |  _id
                |  name
                |}
            """.trimMargin()
        )

        /**
         * The name reported here matches the operation name declared in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "PostList"
        }

    }
}
