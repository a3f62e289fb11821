package cn.galdavio.keyan.apolloserver.fragment

import i.c.a.h.p
import i.c.a.h.t.m_2
import i.c.a.h.t.n_2
import i.c.a.h.t.o_2

/**
 * The "Post" default only applies to direct construction, because invoke always passes the value
 * that was read.
 */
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
  fun marshaller(): n_2 = n_2 { writer ->
    writer.e(RESPONSE_FIELDS[0], __typename)
    writer.a(RESPONSE_FIELDS[1], _id)
    writer.e(RESPONSE_FIELDS[2], title)
    writer.e(RESPONSE_FIELDS[3], body)
    writer.a(RESPONSE_FIELDS[4], createdAt)
    writer.d(RESPONSE_FIELDS[5], liked)
    writer.e(RESPONSE_FIELDS[6], image)
    writer.a(RESPONSE_FIELDS[7], likeCount)
    writer.a(RESPONSE_FIELDS[8], commentCount)
    // A null tags list writes nothing per item, and a null tag writes a null entry.
    writer.c(RESPONSE_FIELDS[9], tags, { list, listItemWriter ->
        list?.forEach { item -> listItemWriter.a(item?.marshaller()) }
      })
  }

  data class Tag(
    val __typename: String = "Tag",
    val fragments: Fragments
  ) {
    fun marshaller(): n_2 = n_2 { writer ->
      writer.e(RESPONSE_FIELDS[0], __typename)
      // The fragment's fields go into this same writer, keeping the tag flat like the selection
      // set in FRAGMENT_DEFINITION.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val tagNode: TagNode
    ) {
      fun marshaller(): n_2 = n_2 { writer ->
        writer.f(tagNode.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<p> = arrayOf(
          p.g.b("__typename", "__typename", null))
        operator fun invoke(reader: o_2): Fragments {
          val tagNode = reader.b(RESPONSE_FIELDS[0], { reader ->
            TagNode.invoke(reader)
          })
          // Throws if the nested read yields no TagNode.
          return Fragments(tagNode!!)
        }

        fun Mapper(): m_2<Fragments> = m_2 { responseReader ->
          invoke(responseReader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<p> = arrayOf(
        p.g.f("__typename", "__typename",
          null, false, null),
        p.g.f("__typename", "__typename",
          null, false, null))
      operator fun invoke(reader: o_2): Tag {
        val __typename = reader.e(RESPONSE_FIELDS[0])
        // The fragment is read from the same reader as __typename, so the tag fields sit alongside
        // __typename rather than nested under a key.
        val fragments: Fragments = Fragments.invoke(reader)
        return Tag(__typename!!, fragments)
      }

      fun Mapper(): m_2<Tag> = m_2 { responseReader ->
        invoke(responseReader)
      }
    }
  }

  companion object {
    /**
     * Each index here is used by both invoke and marshaller, so reordering this array must be
     * mirrored in both places and in FRAGMENT_DEFINITION.
     */
    private val RESPONSE_FIELDS: Array<p> = arrayOf(
      p.g.f("__typename", "__typename",
        null, false, null),
      p.g.c("_id", "_id", null, false, null),
      p.g.f("title", "title", null, false, null),
      p.g.f("body", "body", null, false, null),
      p.g.c("createdAt", "createdAt", null, true, null),
      p.g.a("liked", "liked", null, true, null),
      p.g.f("image", "image", null, true, null),
      p.g.c("likeCount", "likeCount", null, true, null),
      p.g.c("commentCount", "commentCount", null, true, null),
      p.g.d("tags", "tags", null, true, null))
    operator fun invoke(reader: o_2): PostNode {
      val __typename = reader.e(RESPONSE_FIELDS[0])
      val _id = reader.d(RESPONSE_FIELDS[1])
      val title = reader.e(RESPONSE_FIELDS[2])
      val body = reader.e(RESPONSE_FIELDS[3])
      val createdAt = reader.d(RESPONSE_FIELDS[4])
      val liked = reader.i(RESPONSE_FIELDS[5])
      val image = reader.e(RESPONSE_FIELDS[6])
      val likeCount = reader.d(RESPONSE_FIELDS[7])
      val commentCount = reader.d(RESPONSE_FIELDS[8])
      val tags = reader.f(RESPONSE_FIELDS[9], { reader ->
          val place = reader.b { reader ->
            Tag.invoke(reader)
          }
          place
        })
      // Only __typename, _id, title and body are asserted non-null, so a response missing any of
      // them throws NullPointerException; the other fields stay null.
      return PostNode(__typename!!, _id!!, title!!, body!!, createdAt, liked, image, likeCount, commentCount, tags)
    }

    fun Mapper(): m_2<PostNode> = m_2 { responseReader ->
      invoke(responseReader)
    }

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
