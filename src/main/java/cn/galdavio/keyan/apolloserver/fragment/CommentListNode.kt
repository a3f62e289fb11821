/*
 * Converts a GraphQL comment-list fragment between Apollo response readers and writers and nested
 * Kotlin data classes. The companion `invoke` reads `__typename`, the comments list and `bookmark`
 * through the positional RESPONSE_FIELDS descriptors. Each list item is built by `Comment`, which
 * reads its own `__typename` and then hands the same reader to `Fragments` to build a
 * `CommentNode`. `marshaller()` walks the same tree, writing each level through the same
 * descriptors, and FRAGMENT_DEFINITION holds the matching query text.
 */
package cn.galdavio.keyan.apolloserver.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * Both the list and each of its items may be null, and `bookmark` is nullable too; only
 * `__typename` is required.
 */
data class CommentListNode(
        val __typename: String = "CommentList",
        val comments: List<Comment?>?,
        val bookmark: String?
 ) {
    data class Comment(
            val __typename: String = "Comment",
            val fragments: Fragments
    ) {
        data class Fragments(
                val commentNode: CommentNode
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller {
                    // The nested `CommentNode` fields are written as a fragment into the enclosing
                    // comment object, not under a key of their own.
                    it.writeFragment(commentNode.marshaller())
                }
            }

            companion object {
                private val RESPONSE_FIELDS = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                @Suppress("UNCHECKED_CAST")
                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { reader: ResponseReader -> invoke(reader) }
                }

                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                            commentNode = reader.readFragment(RESPONSE_FIELDS[0]) { fragmentReader: ResponseReader -> CommentNode(fragmentReader) }!!
                    )
                }

            }
        }

        /**
         * `__typename` is written first and the fragment fields follow, the same order `invoke`
         * reads them in.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                it.writeFragment(fragments.marshaller())
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            @Suppress("UNCHECKED_CAST")
            fun Mapper(): ResponseFieldMapper<Comment> {
                return ResponseFieldMapper { reader: ResponseReader -> invoke(reader) }
            }

            operator fun invoke(reader: ResponseReader): Comment {
                return Comment(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        fragments = Fragments(reader)
                )
            }

        }
    }

    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller {
            it.writeString(RESPONSE_FIELDS[0], __typename)
            // A null item is written as a null object because `item?.marshaller()` yields null.
            it.writeList(RESPONSE_FIELDS[1], comments) { value: List<Comment?>?, listItemWriter: ResponseWriter.ListItemWriter ->
                value?.forEach { item: Comment? ->
                    listItemWriter.writeObject(item?.marshaller())
                }
            }
            // A null `bookmark` is passed through as is, which the optional descriptor at index 2
            // allows.
            it.writeString(RESPONSE_FIELDS[2], bookmark)
        }
    }

    companion object {
        /**
         * Readers and writers address these descriptors by index, so reordering them changes which
         * field each call reads or writes.
         */
        private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("comments", "comments", null, true, null),
                ResponseField.forString("bookmark", "bookmark", null, true, null)
        )
        val FRAGMENT_DEFINITION: String = "fragment commentListNode on CommentList {\n  __typename\n  comments {\n    __typename\n    ...commentNode\n  }\n  bookmark\n}"

        @Suppress("UNCHECKED_CAST")
        fun Mapper(): ResponseFieldMapper<CommentListNode> {
            return ResponseFieldMapper { reader: ResponseReader -> invoke(reader) }
        }

        operator fun invoke(reader: ResponseReader): CommentListNode {
            return CommentListNode(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    comments = reader.readList(RESPONSE_FIELDS[1]) { listItemReader: ResponseReader.ListItemReader -> listItemReader.readObject { reader: ResponseReader -> Comment(reader) } },
                    bookmark = reader.readString(RESPONSE_FIELDS[2])
            )
        }

    }
}
