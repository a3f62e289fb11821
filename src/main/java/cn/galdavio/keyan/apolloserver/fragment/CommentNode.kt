/*
 * Converts a comment object in an Apollo GraphQL response to and from typed Kotlin values. The
 * companion's invoke reads the comment fields through a ResponseReader and descends into Author,
 * which reads its own __typename and then hands the same reader to Fragments to build the
 * UserNode. Each marshaller walks the same path back out through a ResponseFieldMarshaller. Each
 * level keeps its own RESPONSE_FIELDS array, and reads and writes index into it by position, so
 * every array's order must match the code that uses it.
 */
package cn.galdavio.keyan.apolloserver.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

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
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // id, liked, likeCount and createdAt may be null, matching the optional flag set in
            // their ResponseField entries, and are written through as null.
            writer.writeString(RESPONSE_FIELDS[1], id)
            writer.writeInt(RESPONSE_FIELDS[2], postId)
            writer.writeString(RESPONSE_FIELDS[3], body)
            // The author is written as a nested object built by its own marshaller, which uses
            // Author's RESPONSE_FIELDS rather than this class's.
            writer.writeObject(RESPONSE_FIELDS[4], author.marshaller())
            writer.writeBoolean(RESPONSE_FIELDS[5], liked)
            writer.writeInt(RESPONSE_FIELDS[6], likeCount)
            writer.writeInt(RESPONSE_FIELDS[7], createdAt)
        }
    }

    data class Author(
            val __typename: String = "User",
            val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // The fragment's fields go into the same writer as Author's __typename, not into a
                // nested object, so UserNode's fields sit beside it.
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(
                val userNode: UserNode
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(userNode.marshaller())
                }
            }

            companion object {
                /**
                 * The single entry is a fragment field keyed by __typename. It is the field handed
                 * to readFragment in invoke.
                 */
                private val RESPONSE_FIELDS = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * The !! makes a missing UserNode fragment throw a NullPointerException instead of
                 * yielding a Fragments with no user.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                            userNode = reader.readFragment<UserNode>(RESPONSE_FIELDS[0]) { reader ->
                                UserNode(reader)
                            }!!
                    )
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { responseReader ->
                        Fragments.invoke(
                                reader = responseReader
                        )
                    }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            fun Mapper(): ResponseFieldMapper<Author> {
                return ResponseFieldMapper { responseReader ->
                    Author.invoke(
                            reader = responseReader
                    )
                }
            }

            /**
             * Reads __typename first, then passes the same reader on to Fragments, so the user
             * fields come from the author object itself. A missing __typename throws at the !!.
             */
            operator fun invoke(reader: ResponseReader): Author {
                return Author(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        fragments = Fragments.invoke(
                                reader = reader
                        )
                )
            }
        }
    }

    companion object {
        /**
         * The alias id:_id maps the server field _id to id, just as RESPONSE_FIELDS[1] pairs
         * response name id with field name _id. The ...userNode spread is what Author.Fragments
         * reads.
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
         * Index order is shared by invoke and marshaller. For example, index 4 is author, read
         * with readObject and written with writeObject. The fourth argument marks a field as
         * optional.
         */
        private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("id", "_id", null, true, null),
                ResponseField.forInt("postId", "postId", null, false, null),
                ResponseField.forString("body", "body", null, false, null),
                ResponseField.forObject("author", "author", null, false, null),
                ResponseField.forBoolean("liked", "liked", null, true, null),
                ResponseField.forInt("likeCount", "likeCount", null, true, null),
                ResponseField.forInt("createdAt", "createdAt", null, true, null)
        )

        /**
         * Wraps invoke in a ResponseFieldMapper so a response reader can build a CommentNode.
         */
        fun Mapper(): ResponseFieldMapper<CommentNode> {
            return ResponseFieldMapper { responseReader ->
                CommentNode.invoke(
                        reader = responseReader
                )
            }
        }

        /**
         * The !! on __typename, postId, body and author makes a response missing any of them throw
         * a NullPointerException. The four optional fields pass null through unchanged.
         */
        operator fun invoke(reader: ResponseReader): CommentNode {
            return CommentNode(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    id = reader.readString(RESPONSE_FIELDS[1]),
                    postId = reader.readInt(RESPONSE_FIELDS[2])!!,
                    body = reader.readString(RESPONSE_FIELDS[3])!!,
                    author = reader.readObject<Author>(RESPONSE_FIELDS[4]) { reader ->
                        Author.invoke(
                                reader = reader
                        )
                    }!!,
                    liked = reader.readBoolean(RESPONSE_FIELDS[5]),
                    likeCount = reader.readInt(RESPONSE_FIELDS[6]),
                    createdAt = reader.readInt(RESPONSE_FIELDS[7])
            )
        }
    }
}
