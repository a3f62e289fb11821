/*
 * Maps a GraphQL `postNode` fragment on a Post between Apollo's response reader and writer and a
 * Kotlin data class. Reading starts at the companion `invoke`, which takes each field from a
 * ResponseReader by its slot in RESPONSE_FIELDS. Each tag goes through Tag.invoke, which reads its
 * __typename and then passes the same reader to Fragments to build a TagNode. Writing runs the
 * other way through `marshaller`, with Tag and Fragments handing off to TagNode's marshaller. The
 * slot order in RESPONSE_FIELDS, the reads, the writes and FRAGMENT_DEFINITION have to stay
 * aligned.
 */
package cn.galdavio.keyan.apolloserver.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class PostNode(
  val __typename: String = "Post",
  val _id: Int,
  val title: String,
  val body: String,
  val createdAt: Int?,
  val liked: Boolean?,
  val image: String?,
  val likeCount: Int?,
  val commentCount: Int?,
  val tags: List<Tag?>?
) {
  /**
   * Writes fields by RESPONSE_FIELDS index, so each index must name the field of the same name and
   * type; for example, index 4 is createdAt, an Int that may be null.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeInt(RESPONSE_FIELDS[1], _id)
    writer.writeString(RESPONSE_FIELDS[2], title)
    writer.writeString(RESPONSE_FIELDS[3], body)
    writer.writeInt(RESPONSE_FIELDS[4], createdAt)
    writer.writeBoolean(RESPONSE_FIELDS[5], liked)
    writer.writeString(RESPONSE_FIELDS[6], image)
    writer.writeInt(RESPONSE_FIELDS[7], likeCount)
    writer.writeInt(RESPONSE_FIELDS[8], commentCount)
    // A null tags list writes no items, and a null entry in the list is passed to writeObject as
    // null rather than skipped.
    writer.writeList(RESPONSE_FIELDS[9], tags, { list, listItemWriter ->
        list?.forEach { item -> listItemWriter.writeObject(item?.marshaller()) }
      })
  }

  data class Tag(
    val __typename: String = "Tag",
    val fragments: Fragments
  ) {
    /**
     * Writes the tag's __typename first, then lets Fragments add the TagNode fields to the same
     * writer.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val tagNode: TagNode
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(tagNode.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null))
        operator fun invoke(reader: ResponseReader): Fragments {
          val tagNode = reader.readFragment(RESPONSE_FIELDS[0], { reader ->
            TagNode.invoke(reader)
          })
          // The !! throws NullPointerException if the reader returns no TagNode fragment for this
          // tag.
          return Fragments(tagNode!!)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { responseReader ->
          invoke(responseReader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename",
          null, false, null),
        ResponseField.forString("__typename", "__typename",
          null, false, null))
      /**
       * Reads __typename, then builds Fragments from the same reader, so the tag's own field and
       * its TagNode come from one response object.
       */
      operator fun invoke(reader: ResponseReader): Tag {
        val __typename = reader.readString(RESPONSE_FIELDS[0])
        val fragments: Fragments = Fragments.invoke(reader)
        return Tag(__typename!!, fragments)
      }

      fun Mapper(): ResponseFieldMapper<Tag> = ResponseFieldMapper { responseReader ->
        invoke(responseReader)
      }
    }
  }

  companion object {
    /**
     * Both invoke and marshaller address fields by position, so inserting or reordering an entry
     * shifts every later index. The fourth argument marks whether the field may be null.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename",
        null, false, null),
      ResponseField.forInt("_id", "_id", null, false, null),
      ResponseField.forString("title", "title", null, false, null),
      ResponseField.forString("body", "body", null, false, null),
      ResponseField.forInt("createdAt", "createdAt", null, true, null),
      ResponseField.forBoolean("liked", "liked", null, true, null),
      ResponseField.forString("image", "image", null, true, null),
      ResponseField.forInt("likeCount", "likeCount", null, true, null),
      ResponseField.forInt("commentCount", "commentCount", null, true, null),
      ResponseField.forList("tags", "tags", null, true, null))
    operator fun invoke(reader: ResponseReader): PostNode {
      val __typename = reader.readString(RESPONSE_FIELDS[0])
      val _id = reader.readInt(RESPONSE_FIELDS[1])
      val title = reader.readString(RESPONSE_FIELDS[2])
      val body = reader.readString(RESPONSE_FIELDS[3])
      val createdAt = reader.readInt(RESPONSE_FIELDS[4])
      val liked = reader.readBoolean(RESPONSE_FIELDS[5])
      val image = reader.readString(RESPONSE_FIELDS[6])
      val likeCount = reader.readInt(RESPONSE_FIELDS[7])
      val commentCount = reader.readInt(RESPONSE_FIELDS[8])
      val tags = reader.readList(RESPONSE_FIELDS[9], { reader ->
          reader.readObject { reader ->
            Tag.invoke(reader)
          }
        })
      // __typename, _id, title and body are non-null in the class, so a null read for any of them
      // throws NullPointerException here. The optional fields pass through as null.
      return PostNode(__typename!!, _id!!, title!!, body!!, createdAt, liked, image, likeCount, commentCount, tags)
    }

    fun Mapper(): ResponseFieldMapper<PostNode> = ResponseFieldMapper { responseReader ->
      invoke(responseReader)
    }

    /**
     * GraphQL text of the fragment. Its fields follow RESPONSE_FIELDS in order, and its tags block
     * spreads ...tagNode, which Tag.Fragments reads back as a TagNode.
     */
    val FRAGMENT_DEFINITION: String = "fragment postNode on Post {\n" +
        "  __typename\n" +
        "  _id\n" +
        "  title\n" +
        "  body\n" +
        "  createdAt\n" +
        "  liked\n" +
        "  image\n" +
        "  likeCount\n" +
        "  commentCount\n" +
        "  tags {\n" +
        "    __typename\n" +
        "    ...tagNode\n" +
        "  }\n" +
        "}"
  }

}
