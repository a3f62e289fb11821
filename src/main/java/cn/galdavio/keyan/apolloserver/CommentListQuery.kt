package cn.galdavio.keyan.apolloserver

import cn.galdavio.keyan.apolloserver.fragment.CommentListNode
import i.c.a.h.i_2
import i.c.a.h.l_2
import i.c.a.h.m_2
import i.c.a.h.n_2
import i.c.a.h.o_2
import i.c.a.h.p
import i.c.a.h.r
import i.c.a.h.t.h_2
import i.c.a.h.t.k_2
import i.c.a.h.t.q
import m.f_2

data class CommentListQuery(
    val ids: i_2<List<Int>> = i_2.c.a(),
    val size: i_2<Int> = i_2.c.a(),
    val bookmark: i_2<String> = i_2.c.a()
) : n_2<CommentListQuery.Data, CommentListQuery.Data, l_2.b> {
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): m_2 = OPERATION_NAME

    /**
     * Data is returned unchanged, so the caller sees exactly what the mapper built.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun responseFieldMapper(): i.c.a.h.t.m_2<Data> {
        return object : i.c.a.h.t.m_2<Data> {
            override fun map(responseReader: i.c.a.h.t.o_2): Data {
                return Data.invoke(responseReader)
            }
        }
    }

    override fun variables(): l_2.b = variables

    /**
     * Kept out of Java serialization of the query; it is rebuilt from the three inputs of each
     * instance.
     */
    @Transient
    private val variables: l_2.b = object : l_2.b() {
        // Only inputs that were explicitly defined are sent.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().also { result ->
            if (ids.b) {
                result["ids"] = ids.a
            }
            // When size is not sent, the query document's default of 20 applies under GraphQL
            // variable rules.
            if (size.b) {
                result["size"] = size.a
            }
            if (bookmark.b) {
                result["bookmark"] = bookmark.a
            }
        }

        // The checks here must mirror valueMap, so the map and the written variables never
        // disagree about which inputs are present.
        override fun marshaller(): i.c.a.h.t.f_2 {
            return object : i.c.a.h.t.f_2 {
                override fun marshal(writer: i.c.a.h.t.g_2) {
                    if (this@CommentListQuery.ids.b) {
                        val idsValue = this@CommentListQuery.ids.a
                        writer.b("ids",
                            if (idsValue != null) {
                                object : i.c.a.h.t.g_2.b {
                                    override fun write(listItemWriter: i.c.a.h.t.g_2.a) {
                                        idsValue.forEach { item -> listItemWriter.a(item) }
                                    }
                                }
                            } else null
                        )
                    }
                    if (this@CommentListQuery.size.b) {
                        writer.a("size", this@CommentListQuery.size.a)
                    }
                    if (this@CommentListQuery.bookmark.b) {
                        writer.c("bookmark", this@CommentListQuery.bookmark.a)
                    }
                }
            }
        }
    }

    fun composeRequestBody(scalarTypeAdapters: r): m.i_2 = h_2.a(this, false, true, scalarTypeAdapters)

    /**
     * Passes sendQueryDocument false and sendOperationId true, so the server has to resolve the
     * query from OPERATION_ID alone.
     */
    fun composeRequestBody(): m.i_2 = h_2.a(this, false, true, r.b_3)

    override fun composeRequestBody(
        sendQueryDocument: Boolean,
        sendOperationId: Boolean,
        scalarTypeAdapters: r
    ): m.i_2 = h_2.a(this, sendQueryDocument, sendOperationId, scalarTypeAdapters)

    fun parse(source: m.h_2): o_2<Data> = parse(source, r.b_3)

    fun parse(byteString: m.i_2): o_2<Data> = parse(byteString, r.b_3)

    /**
     * The bytes are copied into a fresh f_2 so every overload ends in the same source-based parse.
     */
    fun parse(byteString: m.i_2, scalarTypeAdapters: r): o_2<Data> {
        val source = f_2()
        source.Z0(byteString)
        return parse(source, scalarTypeAdapters)
    }

    fun parse(source: m.h_2, scalarTypeAdapters: r): o_2<Data> = q.b(source, this, scalarTypeAdapters)

    data class Data(val posts: List<Post?>?) : l_2.a {
        override fun marshaller(): i.c.a.h.t.n_2 {
            return object : i.c.a.h.t.n_2 {
                override fun marshal(writer: i.c.a.h.t.p) {
                    // A null posts list is written as null; null entries get a null item
                    // marshaller so list positions are kept.
                    writer.c(Data.RESPONSE_FIELDS[0], this@Data.posts) { list, listItemWriter ->
                        list?.forEach { item -> listItemWriter.a(item?.marshaller()) }
                    }
                }
            }
        }

        companion object {
            /**
             * Arguments are bound by variable name, so the "ids" key here must match the key
             * written in valueMap and marshal, or the argument silently goes unset.
             */
            private val RESPONSE_FIELDS: Array<p> = arrayOf(
                p.g.d("posts", "posts", mapOf("ids" to mapOf("kind" to "Variable", "variableName" to "ids")), true, null)
            )

            fun Mapper(): i.c.a.h.t.m_2<Data> {
                return object : i.c.a.h.t.m_2<Data> {
                    override fun map(responseReader: i.c.a.h.t.o_2): Data {
                        return Data.invoke(responseReader)
                    }
                }
            }

            operator fun invoke(reader: i.c.a.h.t.o_2): Data {
                val posts = reader.f<Post>(Data.RESPONSE_FIELDS[0]) { listReader ->
                    listReader.b<Post> { postReader -> Post.invoke(postReader) }
                }
                return Data(posts)
            }
        }
    }

    data class Post(
        val __typename: String = "Post",
        val comments: Comments?,
        val commentCount: Int?
    ) {
        fun marshaller(): i.c.a.h.t.n_2 {
            return object : i.c.a.h.t.n_2 {
                override fun marshal(writer: i.c.a.h.t.p) {
                    writer.e(Post.RESPONSE_FIELDS[0], this@Post.__typename)
                    writer.b(Post.RESPONSE_FIELDS[1], this@Post.comments?.marshaller())
                    writer.a(Post.RESPONSE_FIELDS[2], this@Post.commentCount)
                }
            }
        }

        companion object {
            /**
             * Positions matter: invoke and marshaller read slots 0, 1 and 2, so reordering this
             * array swaps fields.
             */
            private val RESPONSE_FIELDS: Array<p> = arrayOf(
                p.g.f("__typename", "__typename", null, false, null),
                p.g.e("comments", "comments", mapOf("size" to mapOf("kind" to "Variable", "variableName" to "size"),
                    "bookmark" to mapOf("kind" to "Variable", "variableName" to "bookmark")), true, null),
                p.g.c("commentCount", "commentCount", null, true, null)
            )

            fun Mapper(): i.c.a.h.t.m_2<Post> {
                return object : i.c.a.h.t.m_2<Post> {
                    override fun map(responseReader: i.c.a.h.t.o_2): CommentListQuery.Post {
                        return CommentListQuery.Post.invoke(responseReader)
                    }
                }
            }

            operator fun invoke(reader: i.c.a.h.t.o_2): Post {
                // Parsing fails with a NullPointerException when the response lacks __typename for
                // a post.
                val __typename: String = reader.e(RESPONSE_FIELDS[0])!!
                val comments: Comments? = reader.c<Comments>(RESPONSE_FIELDS[1]) { commentsReader ->
                    CommentListQuery.Comments.invoke(commentsReader)
                }
                val commentCount: Int? = reader.d(RESPONSE_FIELDS[2])
                return Post(__typename, comments, commentCount)
            }
        }
    }

    data class Comments(
        val __typename: String = "CommentList",
        val fragments: Fragments
    ) {
        fun marshaller(): i.c.a.h.t.n_2 {
            return object : i.c.a.h.t.n_2 {
                override fun marshal(writer: i.c.a.h.t.p) {
                    writer.e(Comments.RESPONSE_FIELDS[0], this@Comments.__typename)
                    this@Comments.fragments.marshaller().marshal(writer)
                }
            }
        }

        companion object {
            /**
             * Only slot 0 is read; the fragment fields come from the same reader level as this
             * object's __typename.
             */
            private val RESPONSE_FIELDS: Array<p> = arrayOf(
                p.g.f("__typename", "__typename", null, false, null),
                p.g.f("__typename", "__typename", null, false, null)
            )

            fun Mapper(): i.c.a.h.t.m_2<Comments> {
                return object : i.c.a.h.t.m_2<Comments> {
                    override fun map(responseReader: i.c.a.h.t.o_2): CommentListQuery.Comments {
                        return CommentListQuery.Comments.invoke(responseReader)
                    }
                }
            }

            operator fun invoke(reader: i.c.a.h.t.o_2): Comments {
                val __typename: String = reader.e(Comments.RESPONSE_FIELDS[0])!!
                // The fragment is read from the same reader as the enclosing comments object, not
                // from a nested field.
                val fragments: Fragments = CommentListQuery.Comments.Fragments.invoke(reader)
                return Comments(__typename, fragments)
            }
        }

        data class Fragments(val commentListNode: CommentListNode) {
            fun marshaller(): i.c.a.h.t.n_2 {
                return object : i.c.a.h.t.n_2 {
                    override fun marshal(writer: i.c.a.h.t.p) {
                        writer.f(this@Fragments.commentListNode.marshaller())
                    }
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<p> = arrayOf(
                    p.g.b("__typename", "__typename", null)
                )

                fun Mapper(): i.c.a.h.t.m_2<Fragments> {
                    return object : i.c.a.h.t.m_2<Fragments> {
                        override fun map(responseReader: i.c.a.h.t.o_2): CommentListQuery.Comments.Fragments {
                            return CommentListQuery.Comments.Fragments.invoke(responseReader)
                        }
                    }
                }

                operator fun invoke(reader: i.c.a.h.t.o_2): Fragments {
                    // If the fragment cannot be read, the non-null assertion makes the whole
                    // response parse fail instead of yielding null fragments.
                    val commentListNode: CommentListNode = reader.b<CommentListNode>(RESPONSE_FIELDS[0]) { nodeReader ->
                        CommentListNode.invoke(nodeReader)
                    }!!
                    return Fragments(commentListNode)
                }
            }
        }
    }

    companion object {
        const val OPERATION_ID: String = "b6a4fb6a11cb1de427c9e45209189dc305a43bfb12c414f36d8b78cfabd91e89"

        val QUERY_DOCUMENT: String = k_2
            .a("""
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

        val OPERATION_NAME: m_2 = object : m_2 {
            override fun name(): String = "CommentList"
        }
    }
}
