package cn.galdavio.keyan.apolloserver.fragment

import i.c.a.h.p
import i.c.a.h.t.m_2
import i.c.a.h.t.n_2
import i.c.a.h.t.o_2

data class LikeListNode(
        val __typename: String = "LikeList",
        val likes: List<Like?>?,
        val bookmark: String?
) {
    data class Like(
            val __typename: String = "Like",
            val fragments: Fragments
    ) {
        data class Fragments(
                val likeNode: LikeNode
        ) {
            fun marshaller(): n_2 = n_2 { writer ->
                writer.f(likeNode.marshaller())
            }

            companion object {
                private val RESPONSE_FIELDS: Array<p> = arrayOf(
                        p.g.b("__typename", "__typename", null)
                )

                operator fun invoke(reader: o_2): Fragments {
                    // likeNode is read from the same reader as the enclosing Like, keyed on
                    // __typename, and the !! makes a missing fragment throw instead of yielding
                    // null.
                    val likeNode = reader.b<LikeNode>(RESPONSE_FIELDS[0]) { readerFun ->
                        LikeNode.invoke(readerFun)
                    }!!
                    return Fragments(likeNode = likeNode)
                }

                fun Mapper(): m_2<Fragments> = m_2 { reader ->
                    invoke(reader)
                }
            }
        }

        fun marshaller(): n_2 = n_2 { writer ->
            writer.e(RESPONSE_FIELDS[0], __typename)
            // The fragment's fields go into the same writer right after __typename, mirroring how
            // invoke reads them with no nested object.
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<p> = arrayOf(
                    p.g.f("__typename", "__typename", null, false, null),
                    p.g.f("__typename", "__typename", null, false, null)
            )

            /**
             * Fragments reads from this same reader, so both come from one Like entry.
             */
            operator fun invoke(reader: o_2): Like = Like(
                    __typename = reader.e(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments.invoke(reader)
            )

            fun Mapper(): m_2<Like> = m_2 {
                invoke(it)
            }
        }
    }

    /**
     * Writes this [LikeListNode] to a response writer.
     */
    fun marshaller(): n_2 = n_2 { writer ->
        writer.e(RESPONSE_FIELDS[0], __typename)
        // A null list is written as null, and null entries are kept as null items so positions
        // match.
        writer.c(RESPONSE_FIELDS[1], likes) { value, listItemWriter ->
            value?.forEach { listItemWriter.a(it?.marshaller()) }
        }
        writer.e(RESPONSE_FIELDS[2], bookmark)
    }

    companion object {
        /**
         * Keep the field names and order here in step with RESPONSE_FIELDS.
         */
        val FRAGMENT_DEFINITION: String = "fragment likeListNode on LikeList {\n" +
                "  __typename\n" +
                "  likes {\n" +
                "    __typename\n" +
                "    ...likeNode\n" +
                "  }\n" +
                "  bookmark\n" +
                "}"
        /**
         * marshaller and invoke use these by index. The fourth argument is false only for
         * __typename, the one non-null property.
         */
        private val RESPONSE_FIELDS: Array<p> = arrayOf(
                p.g.f("__typename", "__typename", null, false, null),
                p.g.d("likes", "likes", null, true, null),
                p.g.f("bookmark", "bookmark", null, true, null)
        )

        /**
         * Reads a [LikeListNode] from the response reader.
         */
        operator fun invoke(reader: o_2): LikeListNode = LikeListNode(
                __typename = reader.e(RESPONSE_FIELDS[0])!!,
                likes = reader.f<Like>(RESPONSE_FIELDS[1]) { reader0 ->
                    reader0.b<Like> { reader1 ->
                        Like.invoke(reader1)
                    }
                },
                bookmark = reader.e(RESPONSE_FIELDS[2])
        )

        fun Mapper(): m_2<LikeListNode> = m_2 { reader ->
            invoke(reader)
        }
    }
}
