/*
 * Defines the GraphQL query HomeData for the Apollo runtime. One request fetches a list of
 * categories and a list of posts, and the JSON reply is mapped into Kotlin objects. HomeDataQuery
 * holds two optional inputs, and only the ones that are defined are placed in the variables map
 * and the request body. SimpleOperationResponseParser drives Data.Mapper, which reads each list
 * item into a Category or Post, and those pass the rest of the object to the CategoryNode and
 * PostNode fragment readers. The marshaller methods walk the same tree the other way to write a
 * Data back out, in the same field order.
 */
package cn.galdavio.keyan.apolloserver

import cn.galdavio.keyan.apolloserver.fragment.CategoryNode
import cn.galdavio.keyan.apolloserver.fragment.PostNode
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * An absent Input is not sent at all, so the server uses the document's default. A defined Input
 * holding null is still sent, as an explicit null.
 */
data class HomeDataQuery(
  val ignoreEmpty: Input<Boolean> = Input.absent(),
  val bannerSize: Input<Int> = Input.absent()): Query<HomeDataQuery.Data, HomeDataQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.Mapper()

  /**
   * The query's Data and its wrapped result are the same type, so the data passes through
   * unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Marks the backing field of this anonymous object transient, so it is skipped by Java
   * serialization of the query.
   */
  @Transient

  private val variables: Operation.Variables = object : Operation.Variables() {
    // Uses the same defined checks as marshal below, so the map and the written body always name
    // the same variables. For example, HomeDataQuery(bannerSize = Input.fromNullable(3)) gives
    // {"bannerSize": 3}, and ignoreEmpty then falls back to true.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (ignoreEmpty.defined) {
        result["ignoreEmpty"] = ignoreEmpty.value
      }
      if (bannerSize.defined) {
        result["bannerSize"] = bannerSize.value
      }
      return result
    }

    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        if (ignoreEmpty.defined) {
          writer.writeBoolean("ignoreEmpty", ignoreEmpty.value)
        }
        if (bannerSize.defined) {
          writer.writeInt("bannerSize", bannerSize.value)
        }
      }
    }
  }

  override fun variables(): Operation.Variables = variables

  /**
   * The other three parse overloads all end here. The ByteString ones first copy the bytes into a
   * Buffer, and the ones without adapters pass ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * By the parameter names of the three-argument overload, this sends the full document text
   * (withQueryDocument = true) and leaves automatic persisted queries off (autoPersistQueries =
   * false).
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Both lists and their items are nullable, so a missing list and a null entry inside a list are
   * both kept as null. RESPONSE_FIELDS index 0 is categories and index 1 is posts.
   */
  data class Data(
    val categories: List<Category?>?,
    val posts: List<Post?>?): Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // Each item is written in list order. A null item writes a null object, because
        // item_value?.marshaller() yields null.
        writer.writeList(RESPONSE_FIELDS[0], categories) { value, listItemWriter -> if (value != null) {
            for (item_value in value) {
              listItemWriter.writeObject(item_value?.marshaller())
            }
        } }
        writer.writeList(RESPONSE_FIELDS[1], posts) { value, listItemWriter -> if (value != null) {
            for (item_value in value) {
              listItemWriter.writeObject(item_value?.marshaller())
            }
        } }
      }
    }
    companion object {
      /**
       * The third argument binds arguments: categories takes ignoreEmpty from its variable, and
       * posts takes size from bannerSize with category fixed to "1". The true argument marks each
       * list as optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forList("categories", "categories",
          mapOf<String, Any>("ignoreEmpty" to mapOf<String, Any>("kind" to "Variable", "variableName" to "ignoreEmpty")), true, null), ResponseField.forList("posts", "posts",
          mapOf<String, Any>("size" to mapOf<String, Any>("kind" to "Variable", "variableName" to "bannerSize"), "category" to "1"), true, null))

      /**
       * Reads categories, then posts. Each list item gets its own object reader, which Category or
       * Post consumes in full.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(reader.readList(RESPONSE_FIELDS[0]) { listItemReader -> listItemReader.readObject<Category> {
            reader ->
          Category(reader)
        } },
            reader.readList(RESPONSE_FIELDS[1]) { listItemReader -> listItemReader.readObject<Post> { reader -> Post(reader)
        } })
      }

      fun Mapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { responseReader -> Data(responseReader) }
      }
    }
  }

  /**
   * RESPONSE_FIELDS holds two identical __typename entries. Only index 0 is read or written.
   */
  data class Category(
    val __typename: String = "Category",
    val fragments: Fragments) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }
    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename",
          null, false, null), ResponseField.forString("__typename", "__typename",
          null, false, null))

      operator fun invoke(reader: ResponseReader): Category {
        // A null __typename throws here through !!. Fragments(reader) reads from the same object
        // reader, so the fragment's fields come from the same JSON object as __typename.
        return Category(reader.readString(RESPONSE_FIELDS[0])!!, Fragments(reader))
      }

      fun Mapper(): ResponseFieldMapper<Category> {
        return ResponseFieldMapper { responseReader -> Category(responseReader) }
      }
    }

    data class Fragments(
      val categoryNode: CategoryNode) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // writeFragment lets CategoryNode write its fields into the current object instead of a
          // nested one, which matches how Fragments(reader) reads them.
          categoryNode.marshaller().let { writer.writeFragment(it) }
        }
      }
      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // A null fragment result throws through !!, so every Category must carry a CategoryNode.
          return Fragments(categoryNode = reader.readFragment(RESPONSE_FIELDS[0]) { reader -> CategoryNode(reader) }!!)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> {
          return ResponseFieldMapper { responseReader -> Fragments(responseReader) }
        }
      }
    }
  }

  /**
   * Works the same way as Category, except that the fragment is PostNode. Reading and writing
   * follow the same order.
   */
  data class Post(
    val __typename: String = "Post",
    val fragments: Fragments) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }
    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename",
          null, false, null), ResponseField.forString("__typename", "__typename",
          null, false, null))

      operator fun invoke(reader: ResponseReader): Post {
        return Post(reader.readString(RESPONSE_FIELDS[0])!!, Fragments(reader))
      }

      fun Mapper(): ResponseFieldMapper<Post> {
        return ResponseFieldMapper { responseReader -> Post(responseReader) }
      }
    }

    data class Fragments(
      val postNode: PostNode) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          postNode.marshaller().let { writer.writeFragment(it) }
        }
      }
      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // As in Category.Fragments, a missing PostNode throws instead of giving a Post without
          // fragment data.
          return Fragments(postNode = reader.readFragment(RESPONSE_FIELDS[0]) { reader -> PostNode(reader) }!!)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> {
          return ResponseFieldMapper { responseReader -> Fragments(responseReader) }
        }
      }
    }
  }

  companion object {
    /**
     * The fixed string that operationId() returns for this operation.
     */
    const val OPERATION_ID: String = "ea2cab4749dad1f6f8df0d945e86e98cfbcbd4ed10d769c4a0ec7d2050b871b5"

    /**
     * Minified once, when the companion object is initialised. The fragments nest: categoryNode
     * holds posts through postNode, and postNode holds tags through tagNode, so one request
     * returns categories with their posts and each post's tags.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query HomeData(\$ignoreEmpty: Boolean = true, \$bannerSize: Int = 5) {\n  categories(ignoreEmpty: \$ignoreEmpty) {\n    __typename\n    ...categoryNode\n  }\n  posts(size: \$bannerSize, category: 1) {\n    __typename\n    ...postNode\n  }\n}\nfragment categoryNode on Category {\n  __typename\n  _id\n  name\n  count\n  posts {\n    __typename\n    ...postNode\n  }\n}\nfragment postNode on Post {\n  __typename\n  _id\n  title\n  body\n  createdAt\n  liked\n  image\n  likeCount\n  commentCount\n  tags {\n    __typename\n    ...tagNode\n  }\n}\nfragment tagNode on Tag {\n  __typename\n  _id\n  name\n}")

    /**
     * Returns the same name, HomeData, that the query document declares after the query keyword.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "HomeData"
      }
    }
  }
}
