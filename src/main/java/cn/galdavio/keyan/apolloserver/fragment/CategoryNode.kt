package cn.galdavio.keyan.apolloserver.fragment

import i.c.a.h.p
import i.c.a.h.t.m_2
import i.c.a.h.t.n_2
import i.c.a.h.t.o_2

data class CategoryNode(
  val __typename: String = "Category",
  val _id: Int,
  val name: String,
  val count: Int,
  val posts: List<Post?>?
) {
  data class Post(
    val __typename: String = "Post",
    val fragments: Fragments
  ) {
    data class Fragments(
      val postNode: PostNode
    ) {
      companion object {
        private val RESPONSE_FIELDS: Array<p> = arrayOf(
          p.g.b("__typename", "__typename",
          null)
        )

        fun Mapper(): m_2<Fragments> {
          return object: m_2<Fragments> {
            override fun map(responseReader: o_2): Fragments {
              return invoke(responseReader)
            }
          }
        }

        operator fun invoke(reader: o_2): Fragments {
          return Fragments(
            postNode = reader.b<PostNode>(RESPONSE_FIELDS[0]) { reader ->
              PostNode.invoke(reader)
            }!!
          )
        }
      }

      fun marshaller(): n_2 {
        return object : n_2 {
          override fun marshal(writer: i.c.a.h.t.p) {
            writer.f(postNode.marshaller())
          }
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<p> = arrayOf(
        p.g.f("__typename", "__typename",
          null, false, null),
        p.g.f("__typename", "__typename",
          null, false, null)
      )

      fun Mapper(): m_2<Post> {
        return object: m_2<Post> {
          override fun map(responseReader: o_2): Post {
            return invoke(responseReader)
          }
        }
      }

      operator fun invoke(reader: o_2): Post {
        return Post(
          __typename = reader.e(RESPONSE_FIELDS[0])!!,
          fragments = Post.Fragments.invoke(reader)
        )
      }
    }

    fun marshaller(): n_2 {
      return object : n_2 {
        override fun marshal(writer: i.c.a.h.t.p) {
          writer.e(RESPONSE_FIELDS[0], __typename)
          // Fragment fields are written into this same writer, so they end up flattened beside
          // __typename.
          fragments.marshaller().marshal(writer)
        }
      }
    }
  }

  companion object {
    /**
     * The indices used by invoke and marshaller depend on this order; only posts is marked
     * nullable.
     */
    private val RESPONSE_FIELDS: Array<p> = arrayOf(
      p.g.f("__typename", "__typename",
        null, false, null),
      p.g.c("_id", "_id",
        null, false, null),
      p.g.f("name", "name",
        null, false, null),
      p.g.c("count", "count",
        null, false, null),
      p.g.d("posts", "posts",
        null, true, null)
    )

    /**
     * This selection must stay in step with RESPONSE_FIELDS and the reads in invoke.
     */
    val FRAGMENT_DEFINITION: String =
        "fragment categoryNode on Category {\n" +
        "  __typename\n" +
        "  _id\n" +
        "  name\n" +
        "  count\n" +
        "  posts {\n" +
        "    __typename\n" +
        "    ...postNode\n" +
        "  }\n" +
        "}"

    fun Mapper(): m_2<CategoryNode> {
      return object: m_2<CategoryNode> {
        override fun map(responseReader: o_2): CategoryNode {
          return invoke(responseReader)
        }
      }
    }

    /**
     * Each !! throws NullPointerException when a required field is absent, rather than building a
     * partial CategoryNode.
     */
    operator fun invoke(reader: o_2): CategoryNode {
      return CategoryNode(
        __typename = reader.e(RESPONSE_FIELDS[0])!!,
        _id = reader.d(RESPONSE_FIELDS[1])!!,
        name = reader.e(RESPONSE_FIELDS[2])!!,
        count = reader.d(RESPONSE_FIELDS[3])!!,
        posts = reader.f<Post>(RESPONSE_FIELDS[4]) { listItem ->
          listItem.b<Post> { reader ->
            Post.invoke(reader)
          }
        }
      )
    }
  }

  fun marshaller(): n_2 {
    return object : n_2 {
      override fun marshal(writer: i.c.a.h.t.p) {
        writer.e(RESPONSE_FIELDS[0], __typename)
        writer.a(RESPONSE_FIELDS[1], _id)
        writer.e(RESPONSE_FIELDS[2], name)
        writer.a(RESPONSE_FIELDS[3], count)
        // A null posts list writes no items; null entries are passed through as null so list
        // positions are kept.
        writer.c(RESPONSE_FIELDS[4], posts) { value, listItemWriter ->
          value?.forEach { item ->
            listItemWriter.a(item?.marshaller())
          }
        }
      }
    }
  }
}
