package cn.galdavio.keyan.apolloserver

import i.c.a.h.l_2
import i.c.a.h.m_2
import i.c.a.h.n_2
import i.c.a.h.o_2
import i.c.a.h.p
import i.c.a.h.r
import i.c.a.h.t.h_2
import i.c.a.h.t.k_2
import i.c.a.h.t.q
import k.s.c0
import m.f_2
import m.i_2

/**
 * 调用 query phoneCode
 */
data class PhoneCodeQuery(
        val phone: String
) : n_2<PhoneCodeQuery.Data, PhoneCodeQuery.Data, l_2
.b> {
    companion object {
        /**
         * operationId() returns this fixed value, so when the document text changes this must be
         * updated to match.
         */
        const val OPERATION_ID: String = "25cbfee46d46e79b48dfaf7d79c01488677367ae394bb0e51aab651ba0b2cc59"
        /**
         * The document declares $phone as a non-null String!, which matches the non-null phone
         * property.
         */
        val QUERY_DOCUMENT: String = k_2.a(
                "query PhoneCode(\$phone: String!) {\n" +
                        "  phoneCode(phone: \$phone)\n" +
                        "}"
        )

        val OPERATION_NAME: m_2 = object : m_2 {
            override fun name(): String {
                // This must stay equal to the operation name PhoneCode in QUERY_DOCUMENT.
                return "PhoneCode"
            }
        }
    }

    // It only reads phone, so it is kept out of serialization and not stored as state.
    @Transient
    private val variables: l_2.b = object : l_2.b() {
        override fun valueMap(): Map<String, Any> {
            val result: MutableMap<String, Any> = mutableMapOf()
            // The key must equal the variable name $phone in the document and the name written by
            // marshaller().
            result["phone"] = phone
            return result
        }

        override fun marshaller(): i.c.a.h.t.f_2 {
            return i.c.a.h.t.f_2 { writer ->
                writer.c("phone", this@PhoneCodeQuery.phone)
            }
        }
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun wrapData(data: Data): Data? {
        return data
    }

    override fun variables(): l_2.b {
        return variables
    }

    override fun responseFieldMapper(): i.c.a.h.t.m_2<Data> {
        return object : i.c.a.h.t.m_2<Data> {
            override fun map(responseReader: i.c.a.h.t.o_2): Data {
                return Data.invoke(responseReader)
            }
        }
    }

    override fun name(): m_2 {
        return OPERATION_NAME
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    fun parse(source: m.h_2, scalarTypeAdapters: r): o_2<Data> {
        return q.b(source, this, scalarTypeAdapters)
    }

    fun parse(source: m.h_2): o_2<Data> {
        return this.parse(source, r.b_3)
    }

    // The bytes are copied into a buffer, which is then parsed with the same adapters.
    fun parse(byteString: i_2, scalarTypeAdapters: r): o_2<Data> {
        val buffer = f_2()
        buffer.Z0(byteString)
        return parse(buffer, scalarTypeAdapters)
    }

    fun parse(byteString: i_2): o_2<Data> {
        return parse(byteString, r.b_3)
    }

    fun composeRequestBody(): i_2 {
        return composeRequestBody(r.b_3)
    }

    fun composeRequestBody(scalarTypeAdapters: r): i_2 {
        // This behaves like the three-argument override with autoPersistQueries false and
        // withQueryDocument true.
        return h_2.a(this, false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: r): i_2 {
        return h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    // phoneCode is nullable, so a null read from the reader stays null instead of failing.
    data class Data(
            val phoneCode: Boolean?
    ) : l_2.a {
        override fun marshaller(): i.c.a.h.t.n_2 {
            return i.c.a.h.t.n_2 { writer ->
                writer.d(RESPONSE_FIELDS[0], this@Data.phoneCode)
            }
        }

        companion object {
            /**
             * This binds the field argument phone to the variable phone, and must be kept in step
             * with QUERY_DOCUMENT.
             */
            private val RESPONSE_FIELDS: Array<p> = arrayOf(
                    p.g.a("phoneCode", "phoneCode", c0.c(k.n_2.a("phone", c0.h(k.n_2.a("kind", "Variable"), k.n_2.a("variableName", "phone")))), true, null)
            )
            operator fun invoke(reader: i.c.a.h.t.o_2): Data {
                return Data(
                        phoneCode = reader.i(RESPONSE_FIELDS[0])
                )
            }

            fun Mapper(): i.c.a.h.t.m_2<Data> {
                return object : i.c.a.h.t.m_2<Data> {
                    override fun map(responseReader: i.c.a.h.t.o_2): Data {
                        return Data.invoke(responseReader)
                    }
                }
            }
        }
    }
}
