package cn.galdavio.keyan.apolloserver

import i.c.a.h.k_2
import i.c.a.h.l_2
import i.c.a.h.m_2
import i.c.a.h.o_2
import i.c.a.h.p
import i.c.a.h.r
import i.c.a.h.t.h_2
import i.c.a.h.t.n_2
import i.c.a.h.t.q
import m.f_2
import m.i_2

/**
 * Only the comment id varies per instance; the query fixes the delete argument to true.
 */
data class DeleteCommentMutation(
	val id: String
) : k_2<DeleteCommentMutation.Data, DeleteCommentMutation.Data, l_2.b> {
	/**
	 * Kept out of Java serialization. Both the marshaller and valueMap read the same id and write
	 * it under the key "id", matching $id in the query.
	 */
	@Transient
	private val variables: l_2.b = object : l_2.b() {
	    override fun marshaller(): i.c.a.h.t.f_2 = i.c.a.h.t.f_2 {
	        it.c("id", id)
	    }

	    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().also { 
	        it["id"] = id
	    }
	}

	override fun operationId(): String = OPERATION_ID

	override fun queryDocument(): String = QUERY_DOCUMENT

	override fun name(): m_2 = OPERATION_NAME

	override fun wrapData(data: Data?): Data? = data

	override fun variables(): l_2.b = variables

	override fun responseFieldMapper(): i.c.a.h.t.m_2<Data> = i.c.a.h.t.m_2 {
	    Data.invoke(it)
	}

	override fun parse(source: m.h_2, scalarTypeAdapters: r): o_2<Data> =
	    q.b(source, this, scalarTypeAdapters)

	/**
	 * Copies the bytes into a fresh buffer so both parse paths go through the stream-based
	 * overload.
	 */
	override fun parse(byteString: i_2, scalarTypeAdapters: r): o_2<Data> {
	    val buffer = f_2()
	    buffer.Z0(byteString)
	    return parse(buffer, scalarTypeAdapters)
	}

	override fun parse(source: m.h_2): o_2<Data> = parse(source, r.b_3)

	override fun parse(byteString: i_2): o_2<Data> = parse(byteString, r.b_3)

	override fun composeRequestBody(scalarTypeAdapters: r): i_2 =
	    h_2.a(this, false, true, scalarTypeAdapters)

	/**
	 * Same as the three-argument overload with autoPersistQueries = false and withQueryDocument =
	 * true.
	 */
	override fun composeRequestBody(): i_2 = h_2.a(this, false, true, r.b_3)

	override fun composeRequestBody(
	    autoPersistQueries: Boolean,
	    withQueryDocument: Boolean,
	    scalarTypeAdapters: r
	): i_2 = h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

	data class Data(
		val commentUpdate: Boolean
	) : l_2.a {
		override fun marshaller(): n_2 = n_2 {
	        it.d(RESPONSE_FIELDS[0], commentUpdate)
	    }

		companion object {
			/**
			 * The argument map mirrors the query: _id is bound to the variable "id", and delete is
			 * the literal "true".
			 */
			private val RESPONSE_FIELDS: Array<p> = arrayOf(
	            p.g.a("commentUpdate", "commentUpdate", mapOf<String, Any>(
	            		"_id" to mapOf<String, Any>(
	            				"kind" to "Variable", 
	            				"variableName" to "id"
	            			), 
	            		"delete" to "true"
	            	), false, null)
	            )

			operator fun invoke(reader: i.c.a.h.t.o_2): DeleteCommentMutation.Data {
	            // A missing or null commentUpdate throws NullPointerException here rather than
	            // producing a Data with no value.
	            val commentUpdate = reader.i(RESPONSE_FIELDS[0])
	            return Data(
	            commentUpdate = commentUpdate!!
	            )
	        }

			fun Mapper(): i.c.a.h.t.m_2<Data> = i.c.a.h.t.m_2 {
	            Data.invoke(it)
	        }
		}
	}

	companion object {
		const val OPERATION_ID: String = "a779a1c44d808fad1dc81f8ff0d51fa0c4af4c09ca5847defefc051f0fc006b2"

		val QUERY_DOCUMENT: String = i.c.a.h.t.k_2.a(
				"mutation DeleteComment(\$id: String!) {\n" +
				"  commentUpdate(_id: \$id, delete: true)\n" +
				"}"
		)

		val OPERATION_NAME: m_2 = object : m_2 {
			override fun name(): String = "DeleteComment"
		}
	}
}
