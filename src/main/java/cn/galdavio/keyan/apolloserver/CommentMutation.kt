/*
 * Defines the "Comment" GraphQL mutation for the Apollo runtime: it sends a comment body and a
 * post id, and reads back the created comment. The body and id constructor values feed the
 * variables object, which composeRequestBody serializes next to the minified QUERY_DOCUMENT. On
 * the way back, parse hands the JSON to SimpleOperationResponseParser, which reads it through
 * responseFieldMapper, then Data, then CommentCreate, then Fragments, and finally CommentNode.
 * Each marshaller walks the same chain in reverse to write the object back out.
 */
package cn.galdavio.keyan.apolloserver

import cn.galdavio.keyan.apolloserver.fragment.CommentNode

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser

import kotlin.collections.mapOf

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The id property is the post being commented on; the document passes $id as the postId argument
 * of commentCreate.
 */
@Suppress("NAME_SHADOWING")
data class CommentMutation(
  val body: String,
  val id: Int
) : Mutation<CommentMutation.Data, CommentMutation.Data, Operation.Variables> {
  
  data class Data(
    val commentCreate: CommentCreate
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], commentCreate.marshaller())
    }
    
    companion object {
      /**
       * This argument map records which operation variable feeds each argument of commentCreate:
       * body comes from $body, and postId comes from $id.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("commentCreate", "commentCreate", mapOf(
          Pair("body", mapOf(
            Pair("kind", "Variable"),
            Pair("variableName", "body")
            )
          ),
          Pair("postId", mapOf(
            Pair("kind", "Variable"),
            Pair("variableName", "id")
            )
          )
          ), false, null)
      )
      
      operator fun invoke(reader: ResponseReader): Data {
        // The field is declared non-optional, so the !! turns a missing or null commentCreate into
        // a NullPointerException instead of returning a Data with no comment.
        val commentCreate = reader.readObject<CommentCreate>(RESPONSE_FIELDS[0]) { reader ->
          CommentCreate.invoke(reader)
        }!!
        return Data(commentCreate)
      }
      
      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data.invoke(it) }
    }
  }
  
  /**
   * __typename is read from the response when parsing, so the "Comment" default only applies when
   * the object is built by hand.
   */
  data class CommentCreate(
    val __typename: String = "Comment",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment's fields go through the same writer right after __typename, so the output is
      // one flat JSON object, matching how the document spreads ...commentNode inline.
      fragments.marshaller().marshal(writer)
    }
    
    data class Fragments(
      val commentNode: CommentNode
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(commentNode.marshaller())
      }
      
      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )
        
        /**
         * The fragment is read from the same reader as the enclosing object, so CommentNode parses
         * its fields out of the same commentCreate JSON object.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val commentNode = reader.readFragment<CommentNode>(RESPONSE_FIELDS[0]) {
            CommentNode.invoke(it)
          }!!
          return Fragments(commentNode)
        }
        
        @Suppress("FunctionName")
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { Fragments.invoke(it) }
      }
    }
    
    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )
      
      operator fun invoke(reader: ResponseReader): CommentCreate {
        // __typename must be read before Fragments.invoke, because both read from one reader
        // positioned on the commentCreate object.
        val _typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return CommentCreate(_typename, fragments)
      }
      
      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<CommentCreate> = ResponseFieldMapper { CommentCreate.invoke(it) }
    }
  }
  
  @Transient
  private val variables : Operation.Variables = object : Operation.Variables() {
    // Each call builds a new map. For example, body "hi" and id 7 give {body=hi, id=7}.
    override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>()
      .apply {
        put("body", body)
        put("id", id)
      }
    
    // The names written here must match the $body and $id declared in QUERY_DOCUMENT, or the
    // server cannot bind them.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeString("body", body)
      writer.writeInt("id", id)
    }
  }
  
  /**
   * Data is both the raw and the wrapped type, so no conversion is needed.
   */
  override fun wrapData(data: Data?): Data? = data
  
  override fun operationId(): String = OPERATION_ID
  
  override fun queryDocument(): String = QUERY_DOCUMENT
  
  override fun variables(): Operation.Variables = variables
  
  override fun name(): OperationName = OPERATION_NAME
  
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data.invoke(it) }
  
  companion object {
    const val OPERATION_ID: String =
        "f0739becab9b68ee8526978319e2888653253f783f2dec60fdf601ad00df1bdb"
    /**
     * The document is minified once, when the class is initialized. Both commentNode and userNode
     * fragments are included, so the response carries the comment's fields and its author's
     * fields.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "mutation Comment(\$body: String!, \$id: Int!) {\n"
        + "  commentCreate(body: \$body, postId: \$id) {\n"
        + "    __typename\n"
        + "    ...commentNode\n"
        + "  }\n"
        + "}\n"
        + "fragment commentNode on Comment {\n"
        + "  __typename\n"
        + "  id:_id\n"
        + "  postId\n"
        + "  body\n"
        + "  author {\n"
        + "    __typename\n"
        + "    ...userNode\n"
        + "  }\n"
        + "  liked\n"
        + "  likeCount\n"
        + "  createdAt\n"
        + "}\n"
        + "fragment userNode on User {\n"
        + "  __typename\n"
        + "  _id\n"
        + "  name\n"
        + "  gender\n"
        + "  avatar\n"
        + "  likeCount\n"
        + "  blocked\n"
        + "  createdAt\n"
        + "  token\n"
        + "  auth\n"
        + "}"
    )
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "Comment"
    }
  }
  
  /**
   * This overload and the ByteString one without adapters both fall back to
   * ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)
  
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)
  
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
    // The bytes are copied into an okio Buffer so the ByteString path can reuse the BufferedSource
    // parser.
    val source = Buffer().apply { write(byteString) }
    return parse(source, scalarTypeAdapters)
  }
  
  /**
   * The defaults send the full query document and turn off automatic persisted queries.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT)
  
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = composeRequestBody(false, true, scalarTypeAdapters)
  
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
}
