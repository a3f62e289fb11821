package cn.galdavio.keyan.apolloserver

import cn.galdavio.keyan.apolloserver.fragment.UploadCredential

import i.c.a.h.l_2
import i.c.a.h.m_2
import i.c.a.h.n_2
import i.c.a.h.o_2
import i.c.a.h.p
import i.c.a.h.r
import i.c.a.h.t.h_2
import i.c.a.h.t.k_2
import i.c.a.h.t.q

import m.f_2
import m.i_2

/**
 * Query for an upload credential in the given zone; the response must carry the uploadCredential
 * fragment fields.
 */
data class GetUploadURLQuery(
  val zone: String
) : n_2<GetUploadURLQuery.Data, GetUploadURLQuery.Data, l_2.b> {
	@Transient
	private val variables: l_2.b = object : l_2.b() {
	    // zone is non-null, so it is always sent and the "avatar" default in the document never
	    // applies.
	    override fun valueMap(): Map<String, Any> {
	      val result = mutableMapOf<String, Any>()
	      result["zone"] = this@GetUploadURLQuery.zone
	      return result
	    }

	    override fun marshaller(): i.c.a.h.t.f_2 = i.c.a.h.t.f_2 { writer ->
	      writer.c("zone", this@GetUploadURLQuery.zone)
	    }
	  }

	override fun composeRequestBody(scalarTypeAdapters: r): i_2 =
	    h_2.a(this, false, true, scalarTypeAdapters)

	override fun name(): m_2 = OPERATION_NAME

	override fun parse(source: m.h_2, scalarTypeAdapters: r): o_2<Data> =
	    q.b(source, this, scalarTypeAdapters)

	override fun queryDocument(): String = QUERY_DOCUMENT

	override fun responseFieldMapper(): i.c.a.h.t.m_2<Data> = i.c.a.h.t.m_2 { Data(it) }

	override fun variables(): l_2.b = variables

	/**
	 * Without flags, the full document text is sent and automatic persistence stays off.
	 */
	override fun composeRequestBody(): i_2 = h_2.a(this, false, true, r.b_3)

	override fun parse(byteString: i_2, scalarTypeAdapters: r): o_2<Data> {
	    // Copy the bytes into a buffer so they can be read as a source
	    val buffer = f_2()
	    buffer.Z0(byteString)
	    return parse(buffer, scalarTypeAdapters)
	}

	/**
	 * Overloads without adapters fall back to r.b_3.
	 */
	override fun parse(source: m.h_2): o_2<Data> = parse(source, r.b_3)

	override fun composeRequestBody(
	  autoPersistQueries: Boolean,
	  withQueryDocument: Boolean,
	  scalarTypeAdapters: r
	): i_2 = h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

	override fun parse(byteString: i_2): o_2<Data> = parse(byteString, r.b_3)

	override fun operationId(): String = OPERATION_ID

	/**
	 * Data is both the raw and the returned type, so it passes through unchanged.
	 */
	override fun wrapData(data: Data?): Data? = data

	data class GetUploadURL(
	  val __typename: String = "UploadCredential",
	  val fragments: Fragments
	) {
	    fun marshaller(): i.c.a.h.t.n_2 = i.c.a.h.t.n_2 { writer ->
	      writer.e(RESPONSE_FIELDS[0], this@GetUploadURL.__typename)
	      this@GetUploadURL.fragments.marshaller().marshal(writer)
	    }

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
		      p.f("__typename", "__typename", null, false, null),
		      p.f("__typename", "__typename", null, false, null)
		      )

		    operator fun invoke(reader: i.c.a.h.t.o_2): GetUploadURL {
		      // Required field; an absent __typename throws NullPointerException.
		      val __typename = reader.e(RESPONSE_FIELDS[0])!!
		      val fragments = Fragments(reader)
		      return GetUploadURL(__typename, fragments)
		    }

		    @Suppress("FunctionName")
		    fun Mapper(): i.c.a.h.t.m_2<GetUploadURL> = i.c.a.h.t.m_2 { invoke(it) }
		}

		data class Fragments(
		  val uploadCredential: UploadCredential
		) {
		    fun marshaller(): i.c.a.h.t.n_2 = i.c.a.h.t.n_2 { writer ->
		      writer.f(this@Fragments.uploadCredential.marshaller())
		    }

			companion object {
				private val RESPONSE_FIELDS = arrayOf(
			      p.b("__typename", "__typename", null)
			      )

			    /**
			     * The fragment is read from the same object as its parent; a missing fragment
			     * throws rather than yielding null.
			     */
			    operator fun invoke(reader: i.c.a.h.t.o_2): Fragments = Fragments(
			      uploadCredential = reader.b(RESPONSE_FIELDS[0]) { reader: i.c.a.h.t.o_2 ->
			        UploadCredential(reader)
			      }!!
			    )

			    @Suppress("FunctionName")
			    fun Mapper(): i.c.a.h.t.m_2<Fragments> = i.c.a.h.t.m_2 { invoke(it) }
			}
		}
	}

	data class Data(
	  val getUploadURL: GetUploadURL
	) : l_2.a {
	    override fun marshaller(): i.c.a.h.t.n_2 = i.c.a.h.t.n_2 { writer ->
	      writer.b(RESPONSE_FIELDS[0], this@Data.getUploadURL.marshaller())
	    }

		companion object {
			/**
			 * The zone argument is bound to the "zone" variable, not to a literal, so it is
			 * resolved from variables() at request time.
			 */
			private val RESPONSE_FIELDS = arrayOf(
		      p.e("getUploadURL", "getUploadURL", mapOf<String, Any>(
		          "zone" to mapOf<String, Any>(
		            "kind" to "Variable",
		            "variableName" to "zone"
		          )
		        ), false, null)
		      )

		    /**
		     * getUploadURL is non-null in the schema; a null result throws here.
		     */
		    operator fun invoke(reader: i.c.a.h.t.o_2): Data = Data(
		      getUploadURL = reader.c(RESPONSE_FIELDS[0]) { reader: i.c.a.h.t.o_2 ->
		        GetUploadURL(reader)
		      }!!
		    )

		    @Suppress("FunctionName")
		    fun Mapper(): i.c.a.h.t.m_2<Data> = i.c.a.h.t.m_2 { invoke(it) }
		}
	}

	companion object {
		const val OPERATION_ID: String =
	        "0f44bea3d7d760bbad14db1bd62964a777659bcc491c5d4ce1dd80d9a532d77c"

		/**
		 * trimMargin strips everything up to each '|' before k_2.a receives the text.
		 */
		val QUERY_DOCUMENT: String = k_2.a(
	        """
	        |query GetUploadURL(${'$'}zone: String! = "avatar") {
	        |  getUploadURL(zone: ${'$'}zone) {
	        |    __typename
	        |    ...uploadCredential
	        |  }
	        |}
	        |fragment uploadCredential on UploadCredential {
	        |  __typename
	        |  accessURL
	        |  uploadURL
	        |}
	        """.trimMargin()
	      )

		val OPERATION_NAME: m_2 = object : m_2 {
	      override fun name(): String = "GetUploadURL"
	    }
	}
}
