package cn.galdavio.keyan.apolloserver.fragment

import i.c.a.h.p
import i.c.a.h.t.m_2
import i.c.a.h.t.n_2
import i.c.a.h.t.o_2

data class LikeNode(
    val __typename: String = "Like",
    val _id: String?,
    val createdAt: Int?,
    val target: Target?
) {
    /**
     * Fields are written in RESPONSE_FIELDS order, the same indices invoke reads, so the array,
     * writer and reader must change together.
     */
    fun marshaller() = n_2 { writer ->
        writer.e(RESPONSE_FIELDS[0], __typename)
        writer.e(RESPONSE_FIELDS[1], _id)
        writer.a(RESPONSE_FIELDS[2], createdAt)
        writer.b(RESPONSE_FIELDS[3], target?.marshaller())
    }

    companion object {
        /**
         * fragment likeNode on Like {
         * __typename
         * _id
         * createdAt
         * target {
         * __typename
         * ...postNode
         * ...commentNode
         * }
         * }
         */
        private val RESPONSE_FIELDS = arrayOf(
            p.g.f("__typename", "__typename", null, false, null),
            p.g.f("_id", "_id", null, true, null),
            p.g.c("createdAt", "createdAt", null, true, null),
            p.g.e("target", "target", null, true, null)
        )

        /**
         * The text names postNode and commentNode, so any query using it must also include those
         * fragment definitions.
         */
        val FRAGMENT_DEFINITION = "fragment likeNode on Like {\n" +
            "  __typename\n" +
            "  _id\n" +
            "  createdAt\n" +
            "  target {\n" +
            "    __typename\n" +
            "    ...postNode\n" +
            "    ...commentNode\n" +
            "  }\n" +
            "}"

        fun Mapper() = m_2<LikeNode> {
            invoke(it)
        }

        /**
         * The !! throws if the response has no __typename, while _id, createdAt and target may be
         * null.
         */
        operator fun invoke(reader: o_2) = LikeNode(
            __typename = reader.e(RESPONSE_FIELDS[0])!!,
            _id = reader.e(RESPONSE_FIELDS[1]),
            createdAt = reader.d(RESPONSE_FIELDS[2]),
            target = reader.c(RESPONSE_FIELDS[3]) { Target(it) }
        )
    }

    data class Target(
        val __typename: String = "LikeTarget",
        val fragments: Fragments
    ) {
        fun marshaller() = n_2 { writer ->
            writer.e(RESPONSE_FIELDS[0], __typename)
            // Fragment fields go into the same writer as __typename, so the target stays one flat
            // object.
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                p.g.f("__typename", "__typename", null, false, null),
                p.g.f("__typename", "__typename", null, false, null)
            )

            fun Mapper() = m_2<Target> {
                invoke(it)
            }

            operator fun invoke(reader: o_2) = Target(
                __typename = reader.e(RESPONSE_FIELDS[0])!!,
                fragments = Fragments(reader)
            )
        }

        data class Fragments(
            val postNode: PostNode?,
            val commentNode: CommentNode?
        ) {
            fun marshaller() = n_2 { writer ->
                writer.f(this.postNode?.marshaller())
                writer.f(this.commentNode?.marshaller())
            }

            companion object {
                /**
                 * Both entries read __typename and differ only in the type name they carry, Post
                 * or Comment, which decides which fragment is filled.
                 */
                private val RESPONSE_FIELDS = arrayOf(
                    p.g.b("__typename", "__typename", listOf(p.c.a.a(arrayOf("Post")))),
                    p.g.b("__typename", "__typename", listOf(p.c.a.a(arrayOf("Comment"))))
                )

                fun Mapper() = m_2<Fragments> {
                    invoke(it)
                }

                operator fun invoke(reader: o_2) = Fragments(
                    postNode = reader.b(RESPONSE_FIELDS[0]) {
                        PostNode(it)
                    },
                    commentNode = reader.b(RESPONSE_FIELDS[1]) {
                        CommentNode(it)
                    }
                )
            }
        }
    }
}
