package cn.galdavio.keyan.apolloserver.fragment

import i.c.a.h.p
import i.c.a.h.t.m_2
import i.c.a.h.t.n_2
import i.c.a.h.t.o_2

/**
 *  通用评论输出字段
 */
data class CommentNode(
        val __typename: String = "Comment",
        val id: String?,
        val postId: Int,
        val body: String,
        val author: Author,
        val liked: Boolean?,
        val likeCount: Int?,
        val createdAt: Int?
) {
    /**
     * Fields are written in RESPONSE_FIELDS order, which also follows the order of
     * FRAGMENT_DEFINITION.
     */
    fun marshaller(): n_2 {
        return n_2 { writer ->
            writer.e(RESPONSE_FIELDS[0], __typename)
            writer.e(RESPONSE_FIELDS[1], id)
            writer.a(RESPONSE_FIELDS[2], postId)
            writer.e(RESPONSE_FIELDS[3], body)
            writer.b(RESPONSE_FIELDS[4], author.marshaller())
            writer.d(RESPONSE_FIELDS[5], liked)
            writer.a(RESPONSE_FIELDS[6], likeCount)
            writer.a(RESPONSE_FIELDS[7], createdAt)
        }
    }

    data class Author(
            val __typename: String = "User",
            val fragments: Fragments
    ) {
        fun marshaller(): n_2 {
            return n_2 { writer ->
                writer.e(RESPONSE_FIELDS[0], __typename)
                // The fragment writes into this same writer, so its fields land inside the author
                // object instead of nesting under another key.
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(
                val userNode: UserNode
        ) {
            fun marshaller(): n_2 {
                return n_2 { writer ->
                    val userNodeFieldMarshaller = userNode.marshaller()
                    writer.f(userNodeFieldMarshaller)
                }
            }

            companion object {
                private val RESPONSE_FIELDS = arrayOf(
                        p.b("__typename", "__typename", null)
                )

                operator fun invoke(reader: o_2): Fragments {
                    return Fragments(
                            userNode = reader.b<UserNode>(RESPONSE_FIELDS[0]) { reader ->
                                UserNode(reader)
                            }!!
                    )
                }

                fun Mapper(): m_2<Fragments> {
                    return m_2 { responseReader ->
                        Fragments.invoke(
                                reader = responseReader
                        )
                    }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    p.f("__typename", "__typename", null, false, null),
                    p.f("__typename", "__typename", null, false, null)
            )

            fun Mapper(): m_2<Author> {
                return m_2 { responseReader ->
                    Author.invoke(
                            reader = responseReader
                    )
                }
            }

            /**
             * Fragments reads from this same reader, not a nested one, because ...userNode spreads
             * the user fields directly into the author object beside __typename.
             */
            operator fun invoke(reader: o_2): Author {
                return Author(
                        __typename = reader.e(RESPONSE_FIELDS[0])!!,
                        fragments = Fragments.invoke(
                                reader = reader
                        )
                )
            }
        }
    }

    companion object {
        /**
         * The alias id:_id returns the server field _id under the key id. That is why the property
         * is named id.
         */
        val FRAGMENT_DEFINITION: String = "fragment commentNode on Comment {\n" +
                "  __typename\n" +
                "  id:_id\n" +
                "  postId\n" +
                "  body\n" +
                "  author {\n" +
                "    __typename\n" +
                "    ...userNode\n" +
                "  }\n" +
                "  liked\n" +
                "  likeCount\n" +
                "  createdAt\n" +
                "}"

        /**
         * Each index here is shared by marshaller() and invoke(), so reordering or inserting an
         * entry without updating both moves every value onto the wrong field.
         */
        private val RESPONSE_FIELDS = arrayOf(
                p.f("__typename", "__typename", null, false, null),
                p.f("id", "_id", null, true, null),
                p.c("postId", "postId", null, false, null),
                p.f("body", "body", null, false, null),
                p.e("author", "author", null, false, null),
                p.a("liked", "liked", null, true, null),
                p.c("likeCount", "likeCount", null, true, null),
                p.c("createdAt", "createdAt", null, true, null)
        )

        fun Mapper(): m_2<CommentNode> {
            return m_2 { responseReader ->
                CommentNode.invoke(
                        reader = responseReader
                )
            }
        }

        /**
         * The !! reads make __typename, postId, body and author required, and a null for any of
         * them throws NullPointerException. Only id, liked, likeCount and createdAt may stay null.
         */
        operator fun invoke(reader: o_2): CommentNode {
            return CommentNode(
                    __typename = reader.e(RESPONSE_FIELDS[0])!!,
                    id = reader.e(RESPONSE_FIELDS[1]),
                    postId = reader.d(RESPONSE_FIELDS[2])!!,
                    body = reader.e(RESPONSE_FIELDS[3])!!,
                    author = reader.c<Author>(RESPONSE_FIELDS[4]) { reader ->
                        Author.invoke(
                                reader = reader
                        )
                    }!!,
                    liked = reader.i(RESPONSE_FIELDS[5]),
                    likeCount = reader.d(RESPONSE_FIELDS[6]),
                    createdAt = reader.d(RESPONSE_FIELDS[7])
            )
        }
    }
}
