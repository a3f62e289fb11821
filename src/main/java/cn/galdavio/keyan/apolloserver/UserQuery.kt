package cn.galdavio.keyan.apolloserver

import cn.galdavio.keyan.apolloserver.fragment.UserNode

import i.c.a.h.i_2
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

/**
 * Leaving id unset omits it from variables(), so the server falls back to the document's default
 * for $id, "@".
 */
data class UserQuery(val id: i_2<String> = i_2.c.a()):n_2<UserQuery.Data, UserQuery.Data, l_2.b>{
    override fun operationId(): String = OPERATION_ID
    override fun queryDocument(): String = QUERY_DOCUMENT
    override fun name(): m_2 = OPERATION_NAME
    override fun wrapData(data: UserQuery.Data?): UserQuery.Data? = data

    override fun composeRequestBody(
        sendQueryDocument: Boolean,
        autoPersistQuery: Boolean,
        scalarTypeAdapters: r
    ): m.i_2 = h_2.a(
            this,
            sendQueryDocument,
            autoPersistQuery,
            scalarTypeAdapters)

    /**
     * Same as the full form with sendQueryDocument false and autoPersistQuery true.
     */
    fun composeRequestBody(scalarTypeAdapters: r): m.i_2 = h_2.a(
        this,
        false,
        true,
        scalarTypeAdapters)

    fun composeRequestBody(): m.i_2 = h_2.a(
        this,
        false,
        true,
        r.b_3)


    fun parse(source: m.h_2, scalarTypeAdapters: r): o_2<Data> = q.b(
        source,
        this,
        scalarTypeAdapters
    )

    fun parse(source: m.h_2): o_2<Data> = parse(source, r.b_3)

    /**
     * Copies the bytes into a new source before parsing.
     */
    fun parse(byteString: m.i_2, scalarTypeAdapters: r): o_2<Data> {
        val source = f_2()
        source.Z0(byteString)
        return parse(source, scalarTypeAdapters)
    }

    fun parse(byteString: m.i_2): o_2<Data> = parse(byteString, r.b_3)

    override fun responseFieldMapper(): i.c.a.h.t.m_2<Data> = object: i.c.a.h.t.m_2<Data> {
        override fun map(responseReader: i.c.a.h.t.o_2): UserQuery.Data = Data.invoke(responseReader)
    }

    override fun variables(): l_2.b = variables

    /**
     * Built from id and read each time variables are requested, so it is kept out of Java
     * serialization.
     */
    @Transient
    private val variables: l_2.b = object: l_2.b() {
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()

            // The key is left out rather than sent as null, so the document default applies. An id
            // that is set to null is still sent as an explicit null.
            if (id.b) {
                result["id"] = id.a
            }

            return result
        }

        override fun marshaller(): i.c.a.h.t.f_2 = i.c.a.h.t.f_2.a {
            writer -> if (id.b) {
            writer.c("id", id.a as String?)
        }
        }
    }
    data class Data(val user: User?):l_2.a{
        override fun marshaller(): i.c.a.h.t.n_2 { return i.c.a.h.t.n_2.a {
            writer -> writer.b(Data.RESPONSE_FIELDS[0], user?.marshaller())
        }
        }

        companion object {
            /**
             * The user field's _id argument is bound to the operation variable id, not to a
             * literal.
             */
            private val RESPONSE_FIELDS = arrayOf(p.g.e("user", "user", c0.c(
                k.n_2.a("_id", c0.h(
                    k.n_2.a("kind", "Variable"),
                    k.n_2.a("variableName", "id")
                ))), true, null))

            fun Mapper() = i.c.a.h.t.m_2.a { responseReader ->
                Data.invoke(responseReader)
            }

            operator fun invoke(reader: i.c.a.h.t.o_2): Data {
                // user is null when the response carries no user object.
                return Data(user =
                reader.c<User>(RESPONSE_FIELDS[0]) { reader -> User.invoke(reader) }
                )
            }

        }
    }

    data class User(val __typename: String = "User", val fragments: Fragments) {
        fun marshaller(): i.c.a.h.t.n_2 { return i.c.a.h.t.n_2.a {
                writer -> writer.e(User.RESPONSE_FIELDS[0], __typename)
            // Fragment fields go into the same writer as __typename, so User is written as one
            // flat object.
            this.fragments.marshaller().marshal(writer)
        }
        }
        data class Fragments(val userNode: UserNode) {
            fun marshaller(): i.c.a.h.t.n_2 { return i.c.a.h.t.n_2.a {
                    writer -> writer.f(this.userNode.marshaller())
            }
            }

            companion object {
                private val RESPONSE_FIELDS = arrayOf(p.g.b("__typename", "__typename", null))

                fun Mapper() = i.c.a.h.t.m_2.a { responseReader ->
                    Fragments.invoke(responseReader)
                }

                operator fun invoke(reader: i.c.a.h.t.o_2): Fragments {
                    return Fragments(userNode =
                    reader.b(RESPONSE_FIELDS[0]) { reader -> UserNode.invoke(reader) }!!
                    )
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                p.g.f("__typename",
                    "__typename",
                    null,
                    false,
                    null),
                p.g.f("__typename", "__typename", null, false, null)
            )

            fun Mapper() = i.c.a.h.t.m_2.a { responseReader ->
                User.invoke(responseReader)
            }

            operator fun invoke(reader: i.c.a.h.t.o_2): User {
                // __typename is required: a missing value throws rather than falling back to
                // "User".
                return User(__typename = reader.e(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments.invoke(reader))
            }
        }
    }

    companion object {
        val OPERATION_NAME = object : m_2 {
            override fun name() = "User"
        }

        const val OPERATION_ID = "02959884ca452b37d8d343f683124a677deefb8aba2ddca68569f1e17a9b3128"

        /**
         * The selections here must stay in step with the fields read by Data, User and UserNode.
         */
        val QUERY_DOCUMENT = k_2.a(
            "query User(\$id: String = \"@\") {\n" +
                    "  user(_id: \$id) {\n" +
                    "    __typename\n" +
                    "    ...userNode\n" +
                    "  }\n" +
                    "}\n" +
                    "fragment userNode on User {\n" +
                    "  __typename\n" +
                    "  _id\n" +
                    "  name\n" +
                    "  gender\n" +
                    "  avatar\n" +
                    "  likeCount\n" +
                    "  blocked\n" +
                    "  createdAt\n" +
                    "  token\n" +
                    "  auth\n" +
                    "}")
    }
}
