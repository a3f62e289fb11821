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
 * Has no constructor arguments, so every instance composes an identical request body.
 */
class DestroyUserMutation : k_2<DestroyUserMutation.Data, DestroyUserMutation.Data, l_2.b> {
	override fun operationId(): String = OPERATION_ID

	override fun queryDocument(): String = QUERY_DOCUMENT

	override fun name(): m_2 = OPERATION_NAME

	override fun wrapData(data: Data?): Data? = data

	/**
	 * Returns a shared value rather than a per-instance object, because the query declares no
	 * variables.
	 */
	override fun variables(): l_2.b = l_2.a

	override fun responseFieldMapper(): i.c.a.h.t.m_2<Data> = i.c.a.h.t.m_2 {
	    Data.invoke(it)
	}

	override fun parse(source: m.h_2, scalarTypeAdapters: r): o_2<Data> =
	    q.b(source, this, scalarTypeAdapters)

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
	 * Defaults to autoPersistQueries = false and withQueryDocument = true, the same as the
	 * three-argument overload.
	 */
	override fun composeRequestBody(): i_2 = h_2.a(this, false, true, r.b_3)

	override fun composeRequestBody(
	    autoPersistQueries: Boolean,
	    withQueryDocument: Boolean,
	    scalarTypeAdapters: r
	): i_2 = h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

	data class Data(
		val destroyUser: Boolean
	) : l_2.a {
		override fun marshaller(): n_2 = n_2 {
	        it.d(RESPONSE_FIELDS[0], destroyUser)
	    }

		companion object {
			/**
			 * The null argument map matches the argument-free destroyUser field in the query.
			 */
			private val RESPONSE_FIELDS: Array<p> = arrayOf(
	            p.g.a("destroyUser", "destroyUser", null, false, null)
	            )

			operator fun invoke(reader: i.c.a.h.t.o_2): DestroyUserMutation.Data {
	            // A missing or null destroyUser throws NullPointerException instead of being
	            // returned as null.
	            val destroyUser = reader.i(RESPONSE_FIELDS[0])
	            return Data(
	            destroyUser = destroyUser!!
	            )
	        }

			fun Mapper(): i.c.a.h.t.m_2<Data> = i.c.a.h.t.m_2 {
	            Data.invoke(it)
	        }
		}
	}

	companion object {
		const val OPERATION_ID: String = "6d6041792ead24b63d7a595794b1081d308caa88ed078057ff1251c938f66a52"

		val QUERY_DOCUMENT: String = i.c.a.h.t.k_2.a(
				"mutation DestroyUser {\n" +
				"  destroyUser\n" +
				"}"
		)

		val OPERATION_NAME: m_2 = object : m_2 {
			override fun name(): String = "DestroyUser"
		}
	}
}
