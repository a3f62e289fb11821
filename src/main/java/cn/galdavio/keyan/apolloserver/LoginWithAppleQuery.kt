package cn.galdavio.keyan.apolloserver

import cn.galdavio.keyan.apolloserver.fragment.UserNode

import i.c.a.h.l_2
import i.c.a.h.m_2
import i.c.a.h.n_2
import i.c.a.h.o_2
import i.c.a.h.p
import i.c.a.h.r
import i.c.a.h.t.f_2
import i.c.a.h.t.h_2
import i.c.a.h.t.k_2
import i.c.a.h.t.q

import m.i_2

data class LoginWithAppleQuery(val code: String) : n_2<LoginWithAppleQuery.Data, LoginWithAppleQuery.Data, l_2.b> {
    /**
     * Kept out of Java serialization; the map is rebuilt from code on each call.
     */
    @Transient
    private val variables: l_2.b = object : l_2.b() {
        override fun valueMap(): Map<String, Any> {
            var result = mutableMapOf<String, Any>()
            // This key must equal the $code variable name in QUERY_DOCUMENT and the variableName
            // in Data's RESPONSE_FIELDS.
            result["code"] = code
            return result
        }

        override fun marshaller(): f_2 {
            return f_2 { writer -> writer.c("code", code) }
        }
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun variables(): l_2.b {
        return variables
    }

    override fun responseFieldMapper(): i.c.a.h.t.m_2<Data> {
        return Data.Mapper()
    }

    override fun name(): m_2 {
        return OPERATION_NAME
    }

    override fun parse(source: m.h_2, scalarTypeAdapters: r): o_2<Data> {
        return q.b(source, this, scalarTypeAdapters)
    }

    override fun parse(byteString: i_2, scalarTypeAdapters: r): o_2<Data> {
        val buffer = m.f_2()
        // The bytes are copied into a buffer so the source-based parse handles both inputs.
        buffer.Z0(byteString)
        return parse(buffer, scalarTypeAdapters)
    }

    override fun parse(source: m.h_2): o_2<Data> {
        // Without explicit adapters, the default r.b_3 set is used.
        return parse(source, r.b_3)
    }

    override fun parse(byteString: i_2): o_2<Data> {
        return parse(byteString, r.b_3)
    }

    override fun composeRequestBody(scalarTypeAdapters: r): i_2 {
        // Sends the full query document and does not use automatic persisted queries.
        return h_2.a(this, false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(): i_2 {
        return h_2.a(this, false, true, r.b_3)
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: r): i_2 {
        return h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    data class Data(val loginWithThird: LoginWithThird) : l_2.a {
        override fun marshaller(): i.c.a.h.t.n_2 {
            return i.c.a.h.t.n_2 { writer ->
                writer.b(RESPONSE_FIELDS[0], loginWithThird.marshaller())
            }
        }

        

        companion object {
            /**
             * The "code" argument points at the variable named "code", so it must match the key
             * used in valueMap and marshaller; "type" is sent as the fixed value apple.
             */
            private val RESPONSE_FIELDS = arrayOf(
                p.g.e("loginWithThird", "loginWithThird", mapOf(
                    "type" to "apple",
                    "code" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "code"
                    )
                ), false, null)
            )

            

            fun Mapper(): i.c.a.h.t.m_2<Data> {
                return i.c.a.h.t.m_2 { reader ->
                    invoke(reader)
                }
            }

            

            operator fun invoke(reader: i.c.a.h.t.o_2): Data {
                // The field is declared non-optional, so a null loginWithThird throws
                // NullPointerException rather than producing a Data.
                return Data(reader.c<LoginWithThird>(RESPONSE_FIELDS[0], { reader1: i.c.a.h.t.o_2 ->
                    LoginWithThird.invoke(reader1)
                })!!)
            }
        }
    }

    data class LoginWithThird(val __typename: String = "User", val fragments: Fragments) {
        fun marshaller(): i.c.a.h.t.n_2 {
            return i.c.a.h.t.n_2 { writer ->
                writer.e(RESPONSE_FIELDS[0], __typename)
                // Fragment fields are written into the same writer after __typename, keeping the
                // object flat.
                fragments.marshaller().marshal(writer)
            }
        }

        

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                p.g.f("__typename", "__typename", null, false, null),
                p.g.f("__typename", "__typename", null, false, null)
            )

            

            fun Mapper(): i.c.a.h.t.m_2<LoginWithThird> {
                return i.c.a.h.t.m_2 { reader ->
                    invoke(reader)
                }
            }

            

            operator fun invoke(reader: i.c.a.h.t.o_2): LoginWithThird {
                // The fragment is read from the same reader as __typename because its fields sit
                // at the same level of the response object.
                return LoginWithThird(reader.e(RESPONSE_FIELDS[0])!!, Fragments.invoke(reader))
            }
        }

        data class Fragments(val userNode: UserNode) {
            fun marshaller(): i.c.a.h.t.n_2 {
                return i.c.a.h.t.n_2 { writer ->
                    writer.f(userNode.marshaller())
                }
            }

            

            companion object {
                private val RESPONSE_FIELDS = arrayOf(
                    p.g.b("__typename", "__typename", null)
                )

                

                fun Mapper(): i.c.a.h.t.m_2<Fragments> {
                    return i.c.a.h.t.m_2 { reader ->
                        invoke(reader)
                    }
                }

                

                operator fun invoke(reader: i.c.a.h.t.o_2): Fragments {
                    // A null result, for example when the fragment does not apply, throws here
                    // instead of leaving userNode empty.
                    return Fragments(reader.b<UserNode>(RESPONSE_FIELDS[0]) { reader1 ->
                        UserNode.invoke(reader1)
                    }!!)
                }
            }
        }
    }

    companion object {
        const val OPERATION_ID = "ef8e9e147167c2ac4aa95b8be9aee7e417f53192d825ea6ef28780b28c5d33f2"

        val QUERY_DOCUMENT = k_2.a("""
        query LoginWithApple(${'$'}code: String!) {
          loginWithThird(type: apple, code: ${'$'}code) {
            __typename
            ...userNode
          }
        }
        fragment userNode on User {
          __typename
          _id
          name
          gender
          avatar
          likeCount
          blocked
          createdAt
          token
          auth
        }
        """.trimIndent())

        val OPERATION_NAME = object : m_2 {
            override fun name(): String {
                return "LoginWithApple"
            }
        }
    }
}
