/*
 * Maps a GraphQL Like object to and from Apollo response data. Reading starts in the companion
 * `invoke`, which reads each field from `RESPONSE_FIELDS` by index; the `target` object is handed
 * to `Target`, which reads its `__typename` and then builds `Fragments` from the same reader.
 * Writing goes the other way through the `marshaller` functions, which mirror those reads field by
 * field. Within each companion, the index used for a field must be the same for reading and
 * writing.
 */
package cn.galdavio.keyan.apolloserver.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class LikeNode(
    val __typename: String = "Like",
    val _id: String?,
    val createdAt: Int?,
    val target: Target?
) {
    fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // `_id` and `createdAt` are nullable here, matching their nullable `ResponseField`
        // entries.
        writer.writeString(RESPONSE_FIELDS[1], _id)
        writer.writeInt(RESPONSE_FIELDS[2], createdAt)
        // A null `target` passes a null marshaller to `writeObject`.
        writer.writeObject(RESPONSE_FIELDS[3], target?.marshaller())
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
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("_id", "_id", null, true, null),
            ResponseField.forInt("createdAt", "createdAt", null, true, null),
            ResponseField.forObject("target", "target", null, true, null)
        )

        /**
         * The spreads `...postNode` and `...commentNode` require those fragment definitions to be
         * sent in the same GraphQL document.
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

        /**
         * Wraps `invoke` for Apollo APIs that take a `ResponseFieldMapper` instead of a reader
         * function.
         */
        fun Mapper() = ResponseFieldMapper<LikeNode> {
            invoke(it)
        }

        /**
         * `__typename` is declared non-null, so `!!` throws if the reader returns null for it.
         */
        operator fun invoke(reader: ResponseReader) = LikeNode(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            _id = reader.readString(RESPONSE_FIELDS[1]),
            createdAt = reader.readInt(RESPONSE_FIELDS[2]),
            target = reader.readObject(RESPONSE_FIELDS[3]) { Target(it) }
        )
    }

    data class Target(
        val __typename: String = "LikeTarget",
        val fragments: Fragments
    ) {
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // Fragment fields are written into this same writer, so they sit beside `__typename`
            // rather than inside a nested object.
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            fun Mapper() = ResponseFieldMapper<Target> {
                invoke(it)
            }

            /**
             * Both reads use the same reader, because the fragment fields belong to the target
             * object itself.
             */
            operator fun invoke(reader: ResponseReader) = Target(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                fragments = Fragments(reader)
            )
        }

        data class Fragments(
            val postNode: PostNode?,
            val commentNode: CommentNode?
        ) {
            fun marshaller() = ResponseFieldMarshaller { writer ->
                writer.writeFragment(this.postNode?.marshaller())
                writer.writeFragment(this.commentNode?.marshaller())
            }

            companion object {
                private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Post")))),
                    ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Comment"))))
                )

                fun Mapper() = ResponseFieldMapper<Fragments> {
                    invoke(it)
                }

                /**
                 * Each fragment is read only when its type condition matches the target's
                 * `__typename`. A target of "Comment" fills `commentNode` and leaves `postNode`
                 * null.
                 */
                operator fun invoke(reader: ResponseReader) = Fragments(
                    postNode = reader.readFragment(RESPONSE_FIELDS[0]) {
                        PostNode(it)
                    },
                    commentNode = reader.readFragment(RESPONSE_FIELDS[1]) {
                        CommentNode(it)
                    }
                )
            }
        }
    }
}
