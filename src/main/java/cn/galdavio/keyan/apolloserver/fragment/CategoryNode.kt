/*
 * Converts a GraphQL "categoryNode" fragment response into Kotlin data objects and writes them
 * back out, using the Apollo response reader and writer. Reading starts at CategoryNode.invoke,
 * which reads the scalar fields and a nullable list of posts, each Post reads its __typename and
 * then hands the same reader to Fragments, which reads the PostNode fragment. Writing goes through
 * the nested marshaller() objects, which follow the same field order. Each RESPONSE_FIELDS array
 * is indexed by position, so reads and writes must use matching indices.
 */
package cn.galdavio.keyan.apolloserver.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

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
        /**
         * The single fragment descriptor is keyed on __typename, and readFragment uses it to
         * produce the PostNode.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename",
          null)
        )

        /**
         * Wraps invoke in a ResponseFieldMapper for Apollo calls that take a mapper instead of a
         * function.
         */
        fun Mapper(): ResponseFieldMapper<Fragments> {
          return object: ResponseFieldMapper<Fragments> {
            override fun map(responseReader: ResponseReader): Fragments {
              return invoke(responseReader)
            }
          }
        }

        /**
         * A null fragment result fails the !! check with a NullPointerException, because postNode
         * is not nullable.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
            postNode = reader.readFragment<PostNode>(RESPONSE_FIELDS[0]) { reader ->
              PostNode.invoke(reader)
            }!!
          )
        }
      }

      fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            // The PostNode fields are written into the current object, not into a nested one.
            writer.writeFragment(postNode.marshaller())
          }
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename",
          null, false, null),
        ResponseField.forString("__typename", "__typename",
          null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<Post> {
        return object: ResponseFieldMapper<Post> {
          override fun map(responseReader: ResponseReader): Post {
            return invoke(responseReader)
          }
        }
      }

      /**
       * The same reader goes to Fragments.invoke, so PostNode reads its fields from this post's
       * object after __typename has been read.
       */
      operator fun invoke(reader: ResponseReader): Post {
        return Post(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          fragments = Post.Fragments.invoke(reader)
        )
      }
    }

    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          // This mirrors invoke: __typename is written first, then the fragment fields go into the
          // same writer.
          fragments.marshaller().marshal(writer)
        }
      }
    }
  }

  companion object {
    /**
     * Only posts is marked optional (true), which matches invoke: the four required fields use !!,
     * and posts may stay null.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename",
        null, false, null),
      ResponseField.forInt("_id", "_id",
        null, false, null),
      ResponseField.forString("name", "name",
        null, false, null),
      ResponseField.forInt("count", "count",
        null, false, null),
      ResponseField.forList("posts", "posts",
        null, true, null)
    )

    /**
     * The "...postNode" spread inside posts is why each Post delegates to PostNode through
     * Fragments.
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

    fun Mapper(): ResponseFieldMapper<CategoryNode> {
      return object: ResponseFieldMapper<CategoryNode> {
        override fun map(responseReader: ResponseReader): CategoryNode {
          return invoke(responseReader)
        }
      }
    }

    /**
     * A missing required scalar throws a NullPointerException at its !!. When posts is absent, the
     * list stays null. Otherwise each list item is read as an object through Post.invoke.
     */
    operator fun invoke(reader: ResponseReader): CategoryNode {
      return CategoryNode(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        _id = reader.readInt(RESPONSE_FIELDS[1])!!,
        name = reader.readString(RESPONSE_FIELDS[2])!!,
        count = reader.readInt(RESPONSE_FIELDS[3])!!,
        posts = reader.readList<Post>(RESPONSE_FIELDS[4]) { listItem ->
          listItem.readObject<Post> { reader ->
            Post.invoke(reader)
          }
        }
      )
    }
  }

  fun marshaller(): ResponseFieldMarshaller {
    return object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeInt(RESPONSE_FIELDS[1], _id)
        writer.writeString(RESPONSE_FIELDS[2], name)
        writer.writeInt(RESPONSE_FIELDS[3], count)
        // A null posts list is passed to writeList unchanged. A null item inside the list is
        // written as writeObject(null).
        writer.writeList(RESPONSE_FIELDS[4], posts) { value, listItemWriter ->
          value?.forEach { item ->
            listItemWriter.writeObject(item?.marshaller())
          }
        }
      }
    }
  }
}
