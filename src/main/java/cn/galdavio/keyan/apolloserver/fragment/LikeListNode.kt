/*
 * Models the likeListNode GraphQL fragment as Kotlin data and converts it both ways with Apollo's
 * response reader and writer. Reading starts at the outer companion invoke. It reads __typename,
 * walks the likes list to build each Like, and each Like reads its own __typename and then asks
 * Fragments to read the nested LikeNode. Writing mirrors this through the marshaller methods, all
 * writing into one writer. Each level keeps a private RESPONSE_FIELDS array addressed by index, so
 * reads and writes must use matching positions.
 */
package cn.galdavio.keyan.apolloserver.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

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
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(likeNode.marshaller())
            }

            companion object {
                /**
                 * The single fragment field keyed on __typename is the one entry readFragment uses
                 * to locate the LikeNode data.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // Because of the non-null assertion, a missing likeNode fragment throws
                    // instead of producing a Fragments.
                    val likeNode = reader.readFragment<LikeNode>(RESPONSE_FIELDS[0]) { fragmentReader ->
                        LikeNode.invoke(fragmentReader)
                    }!!
                    return Fragments(likeNode = likeNode)
                }

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
                    invoke(reader)
                }
            }
        }

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The fragment's fields go into the same writer as Like's __typename, flattened into
            // one object rather than nested under a key.
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Fragments reads from the same reader, so the like's own fields and its fragment
             * fields come from one response object.
             */
            operator fun invoke(reader: ResponseReader): Like = Like(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments.invoke(reader)
            )

            fun Mapper(): ResponseFieldMapper<Like> = ResponseFieldMapper {
                invoke(it)
            }
        }
    }

    /**
     * Writes this [LikeListNode] to a response writer.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // A null likes list writes null, and a null element passes a null marshaller to
        // writeObject.
        writer.writeList(RESPONSE_FIELDS[1], likes) { value, listItemWriter ->
            value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
        }
        writer.writeString(RESPONSE_FIELDS[2], bookmark)
    }

    companion object {
        val FRAGMENT_DEFINITION: String = "fragment likeListNode on LikeList {\n" +
                "  __typename\n" +
                "  likes {\n" +
                "    __typename\n" +
                "    ...likeNode\n" +
                "  }\n" +
                "  bookmark\n" +
                "}"
        /**
         * Indexes 0, 1 and 2 are used in this order by invoke and marshaller. Only __typename is
         * declared non-optional.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("likes", "likes", null, true, null),
                ResponseField.forString("bookmark", "bookmark", null, true, null)
        )

        /**
         * Reads a [LikeListNode] from the response reader.
         */
        operator fun invoke(reader: ResponseReader): LikeListNode = LikeListNode(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                likes = reader.readList<Like>(RESPONSE_FIELDS[1]) { listItemReader ->
                    listItemReader.readObject<Like> { likeReader ->
                        Like.invoke(likeReader)
                    }
                },
                bookmark = reader.readString(RESPONSE_FIELDS[2])
        )

        /**
         * Wraps invoke for Apollo calls that expect a ResponseFieldMapper rather than a direct
         * reader function.
         */
        fun Mapper(): ResponseFieldMapper<LikeListNode> = ResponseFieldMapper { reader ->
            invoke(reader)
        }
    }
}
