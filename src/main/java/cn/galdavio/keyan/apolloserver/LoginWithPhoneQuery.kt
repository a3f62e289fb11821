package cn.galdavio.keyan.apolloserver

import cn.galdavio.keyan.apolloserver.fragment.UserNode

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

data class LoginWithPhoneQuery(val phone: String, val code: String) : n_2<LoginWithPhoneQuery.Data, LoginWithPhoneQuery.Data, l_2.b> {
    @Transient
    private val variables: l_2.b = object : l_2.b() {
        override fun marshaller(): i.c.a.h.t.f_2 {
            return i.c.a.h.t.f_2 { writer ->
                writer.c("phone", this@LoginWithPhoneQuery.phone)
                writer.c("code", this@LoginWithPhoneQuery.code)
            }
        }

        // Each call builds a fresh map; the keys must match the $phone and $code variables
        // declared in QUERY_DOCUMENT.
        override fun valueMap(): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            result["phone"] = this@LoginWithPhoneQuery.phone
            result["code"] = this@LoginWithPhoneQuery.code
            return result
        }
    }

    override fun wrapData(data: Data): Data? = data

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): m_2 = OPERATION_NAME

    override fun variables(): l_2.b = variables

    override fun responseFieldMapper(): i.c.a.h.t.m_2<Data> = object : i.c.a.h.t.m_2<Data> {
        override fun map(responseReader: i.c.a.h.t.o_2): Data {
            return Data.invoke(responseReader)
        }
    }

    fun parse(source: m.h_2, scalarTypeAdapters: r): o_2<Data> = q.b(source, this, scalarTypeAdapters)

    /**
     * The bytes are copied into a new buffer so parsing goes through the same path as the source
     * overload.
     */
    fun parse(byteString: i_2, scalarTypeAdapters: r): o_2<Data> {
        val buffer = f_2()
        buffer.Z0(byteString)
        return parse(buffer, scalarTypeAdapters)
    }

    fun parse(source: m.h_2): o_2<Data> = parse(source, r.b_3)

    fun parse(byteString: i_2): o_2<Data> = parse(byteString, r.b_3)

    /**
     * Always sends the full query document and never asks for auto-persisting; use the
     * three-argument overload to change either.
     */
    fun composeRequestBody(scalarTypeAdapters: r): i_2 = h_2.a(this, false, true, scalarTypeAdapters)

    fun composeRequestBody(): i_2 = h_2.a(this, false, true, r.b_3)

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: r): i_2 =
        h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    data class Data(val loginWithPhone: LoginWithPhone) : l_2.a {
        override fun marshaller(): i.c.a.h.t.n_2 {
            return i.c.a.h.t.n_2 { writer -> writer.b(RESPONSE_FIELDS[0], loginWithPhone.marshaller()) }
        }

        companion object {
            /**
             * The arguments refer to the operation variables by name, so "phone" and "code" must
             * stay in step with the variable marshaller and valueMap.
             */
            private val RESPONSE_FIELDS: Array<p> = arrayOf<p>(p.g.e("loginWithPhone", "loginWithPhone", mapOf<String, Any>(Pair("phone", mapOf<String, Any>(Pair("kind", "Variable"), Pair("variableName", "phone"))), Pair("code", mapOf<String, Any>(Pair("kind", "Variable"), Pair("variableName", "code")))), false, null))

            operator fun invoke(reader: i.c.a.h.t.o_2): Data {
                // A null loginWithPhone throws NullPointerException here instead of yielding a
                // Data.
                return Data(reader.c<LoginWithPhone>(RESPONSE_FIELDS[0]) {
                    LoginWithPhone.invoke(it)
                }!!)
            }

            fun Mapper(): i.c.a.h.t.m_2<Data> {
                return i.c.a.h.t.m_2 { responseReader ->
                    Data.invoke(responseReader)
                }
            }
        }
    }

    /**
     * The default "User" matches the "on User" condition of the userNode fragment.
     */
    data class LoginWithPhone(val __typename: String = "User", val fragments: Fragments) {
        fun marshaller(): i.c.a.h.t.n_2 {
            return i.c.a.h.t.n_2 { writer ->
                writer.e(RESPONSE_FIELDS[0], this@LoginWithPhone.__typename)
                // Written after __typename, in the same order that invoke reads them.
                this@LoginWithPhone.fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(val userNode: UserNode) {
            fun marshaller(): i.c.a.h.t.n_2 {
                return i.c.a.h.t.n_2 { writer ->
                    writer.f(this@Fragments.userNode.marshaller())
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<p> = arrayOf<p>(p.g.b("__typename", "__typename", null))

                operator fun invoke(reader: i.c.a.h.t.o_2): Fragments {
                    return Fragments(reader.b<UserNode>(RESPONSE_FIELDS[0]) {
                        UserNode.invoke(it)
                    }!!)
                }

                fun Mapper(): i.c.a.h.t.m_2<Fragments> {
                    return i.c.a.h.t.m_2 { reader ->
                        Fragments.invoke(reader)
                    }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<p> = arrayOf<p>(p.g.f("__typename", "__typename", null, false, null), p.g.f("__typename", "__typename", null, false, null))

            operator fun invoke(reader: i.c.a.h.t.o_2): LoginWithPhone {
                // A missing __typename throws here before the fragment is read from the same
                // reader.
                return LoginWithPhone(reader.e(RESPONSE_FIELDS[0])!!, Fragments.invoke(reader))
            }

            fun Mapper(): i.c.a.h.t.m_2<LoginWithPhone> {
                return i.c.a.h.t.m_2 { responseReader ->
                    LoginWithPhone.invoke(responseReader)
                }
            }
        }
    }

    companion object {
        const val OPERATION_ID: String = "d18c66496b8aa8bd7d74572b6f026b170e1d34b6ecff3f0c13c611389f688c79"

        /**
         * Renaming a variable here means renaming the keys in the variables object and
         * RESPONSE_FIELDS too.
         */
        val QUERY_DOCUMENT: String = k_2.a("query LoginWithPhone(\$phone: String!, \$code: String!) {\n  loginWithPhone(phone: \$phone, code: \$code) {\n    __typename\n    ...userNode\n  }\n}\nfragment userNode on User {\n  __typename\n  _id\n  name\n  gender\n  avatar\n  likeCount\n  blocked\n  createdAt\n  token\n  auth\n}")

        val OPERATION_NAME: m_2 = object : m_2 {
            override fun name(): String {
                return "LoginWithPhone"
            }
        }
    }
}
