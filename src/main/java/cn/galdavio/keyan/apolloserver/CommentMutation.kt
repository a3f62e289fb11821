package cn.galdavio.keyan.apolloserver

import cn.galdavio.keyan.apolloserver.fragment.CommentNode

import i.c.a.h.k_2
import i.c.a.h.l_2
import i.c.a.h.m_2
import i.c.a.h.o_2
import i.c.a.h.p
import i.c.a.h.r
import i.c.a.h.t.f_2
import i.c.a.h.t.h_2
import i.c.a.h.t.n_2
import i.c.a.h.t.q

import k.s.c0

import m.i_2

/**
 * The reader lambdas below name their own parameter reader, shadowing the outer one.
 */
@Suppress("NAME_SHADOWING")
data class CommentMutation(
  val body: String,
  val id: Int
) : k_2<CommentMutation.Data, CommentMutation.Data, l_2.b> {
  
  data class Data(
    val commentCreate: CommentCreate
  ) : l_2.a {
    override fun marshaller(): n_2 = n_2 { writer ->
      writer.b(RESPONSE_FIELDS[0], commentCreate.marshaller())
    }
    
    companion object {
      /**
       * Binds the GraphQL argument postId to the variable named id, matching commentCreate(body:
       * $body, postId: $id) in QUERY_DOCUMENT; renaming either side alone breaks the request.
       */
      private val RESPONSE_FIELDS: Array<p> = arrayOf(
        p.g.e("commentCreate", "commentCreate", c0.h(
          k.n_2.a("body", c0.h(
            k.n_2.a("kind", "Variable"),
            k.n_2.a("variableName", "body")
            )
          ),
          k.n_2.a("postId", c0.h(
            k.n_2.a("kind", "Variable"),
            k.n_2.a("variableName", "id")
            )
          )
          ), false, null)
      )
      
      operator fun invoke(reader: i.c.a.h.t.o_2): Data {
        // The !! turns a missing commentCreate into a NullPointerException rather than a Data
        // holding null.
        val commentCreate = reader.c<CommentCreate>(RESPONSE_FIELDS[0]) { reader ->
          CommentCreate.invoke(reader)
        }!!
        return Data(commentCreate)
      }
      
      @Suppress("FunctionName")
      fun Mapper(): i.c.a.h.t.m_2<Data> = i.c.a.h.t.m_2 { Data.invoke(it) }
    }
  }
  
  data class CommentCreate(
    val __typename: String = "Comment",
    val fragments: Fragments
  ) {
    fun marshaller(): n_2 = n_2 { writer ->
      writer.e(RESPONSE_FIELDS[0], __typename)
      // Fragment fields are written into the same writer after __typename, because a spread
      // fragment's fields sit flat in the commentCreate object.
      fragments.marshaller().marshal(writer)
    }
    
    data class Fragments(
      val commentNode: CommentNode
    ) {
      fun marshaller(): n_2 = n_2 { writer ->
        writer.f(commentNode.marshaller())
      }
      
      companion object {
        private val RESPONSE_FIELDS: Array<p> = arrayOf(
          p.g.b("__typename", "__typename", null)
        )
        
        /**
         * Reads from the reader positioned on commentCreate, since the commentNode fields arrive
         * in that same object.
         */
        operator fun invoke(reader: i.c.a.h.t.o_2): Fragments {
          val commentNode = reader.b<CommentNode>(RESPONSE_FIELDS[0]) {
            CommentNode.invoke(it)
          }!!
          return Fragments(commentNode)
        }
        
        @Suppress("FunctionName")
        fun Mapper(): i.c.a.h.t.m_2<Fragments> = i.c.a.h.t.m_2 { Fragments.invoke(it) }
      }
    }
    
    companion object {
      private val RESPONSE_FIELDS: Array<p> = arrayOf(
        p.g.f("__typename", "__typename", null, false, null),
        p.g.f("__typename", "__typename", null, false, null)
      )
      
      operator fun invoke(reader: i.c.a.h.t.o_2): CommentCreate {
        // Only the first __typename entry is read here.
        val _typename = reader.e(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return CommentCreate(_typename, fragments)
      }
      
      @Suppress("FunctionName")
      fun Mapper(): i.c.a.h.t.m_2<CommentCreate> = i.c.a.h.t.m_2 { CommentCreate.invoke(it) }
    }
  }
  
  /**
   * Rebuilt from body and id, so it is kept out of Java serialization.
   */
  @Transient
  private val variables : l_2.b = object : l_2.b() {
    // The keys must equal the $body and $id variable names in QUERY_DOCUMENT.
    override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>()
      .apply {
        put("body", body)
        put("id", id)
      }
    
    override fun marshaller(): f_2 = f_2 { writer ->
      writer.c("body", body)
      writer.a("id", id)
    }
  }
  
  override fun wrapData(data: Data): Data = data
  
  override fun operationId(): String = OPERATION_ID
  
  override fun queryDocument(): String = QUERY_DOCUMENT
  
  override fun variables(): l_2.b = variables
  
  override fun name(): m_2 = OPERATION_NAME
  
  override fun responseFieldMapper(): i.c.a.h.t.m_2<Data> = i.c.a.h.t.m_2 { Data.invoke(it) }
  
  companion object {
    const val OPERATION_ID: String =
        "f0739becab9b68ee8526978319e2888653253f783f2dec60fdf601ad00df1bdb"
    /**
     * The alias id:_id makes the comment's key in the response id, not _id.
     */
    val QUERY_DOCUMENT: String = i.c.a.h.t.k_2.a(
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
    val OPERATION_NAME: m_2 = object : m_2 {
      override fun name(): String = "Comment"
    }
  }
  
  fun parse(source: m.h_2): o_2<Data> = parse(source,
      r.b_3)
  
  fun parse(source: m.h_2, scalarTypeAdapters: r): o_2<Data> =
      q.b(source, this, scalarTypeAdapters)
  
  fun parse(byteString: i_2): o_2<Data> = parse(byteString, r.b_3)
  
  fun parse(byteString: i_2, scalarTypeAdapters: r): o_2<Data> {
    val source = m.f_2().apply { Z0(byteString) }
    return parse(source, scalarTypeAdapters)
  }
  
  /**
   * The defaults, autoPersistQueries false and withQueryDocument true, send the full document
   * rather than relying on the operation id alone.
   */
  fun composeRequestBody(): i_2 = composeRequestBody(false, true, r.b_3)
  
  fun composeRequestBody(scalarTypeAdapters: r): i_2 = composeRequestBody(false, true, scalarTypeAdapters)
  
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: r
  ): i_2 =
      h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
}
