package cn.galdavio.keyan.apolloserver

import i.c.a.h.k_2
import i.c.a.h.l_2
import i.c.a.h.m_2
import i.c.a.h.o_2
import i.c.a.h.p
import i.c.a.h.r
import i.c.a.h.t.h_2
import i.c.a.h.t.q

import k.n_2
import k.s.c0

import m.f_2
import m.i_2

data class LikeCommentMutation(val id: String, val liked: Boolean) : k_2<LikeCommentMutation.Data, LikeCommentMutation.Data, l_2.b> {
    companion object {
        /**
         * Keep this value paired with QUERY_DOCUMENT, because operationId() returns it for the
         * same operation. Change the two together.
         */
        const val OPERATION_ID: String = "f1e6f9a9ef25201fa337430174721eed767b74e04c4109352730bba6d09cd24c"

        /**
         * Both variables are declared non-null here (String!, Boolean!), which matches the
         * non-null constructor properties.
         */
        val QUERY_DOCUMENT: String = i.c.a.h.t.k_2.a("mutation LikeComment(\$id: String!, \$liked: Boolean!) {\n"+
                "  commentUpdate(_id: \$id, liked: \$liked)\n"+
                "}")

        val OPERATION_NAME: m_2 = object : m_2 {
            override fun name(): String = "LikeComment"
        }
    }

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun wrapData(data: LikeCommentMutation.Data?): LikeCommentMutation.Data? = data

    override fun responseFieldMapper(): i.c.a.h.t.m_2<LikeCommentMutation.Data> {
        return i.c.a.h.t.m_2.a.invoke { responseReader -> LikeCommentMutation.Data.invoke(responseReader) }
    }

    override fun name(): m_2 = OPERATION_NAME

    override fun parse(byteString: i_2): o_2<LikeCommentMutation.Data> = parse(byteString, r.b_3)


    override fun variables(): l_2.b = variables

    /**
     * The bytes are copied into a buffer, so every parse overload ends in the source-based call.
     */
    override fun parse(byteString: i_2, scalarTypeAdapters: r): o_2<LikeCommentMutation.Data> {
        val buffer = f_2().apply {
            this.Z0(byteString)
        }
        return parse(buffer, scalarTypeAdapters)
    }

    override fun parse(source: m.h_2): o_2<LikeCommentMutation.Data> = parse(source, r.b_3)

    override fun parse(source: m.h_2, scalarTypeAdapters: r): o_2<LikeCommentMutation.Data> {
        return q.b(source, this, scalarTypeAdapters)
    }

    override fun composeRequestBody(): i_2 = composeRequestBody(r.b_3)

    /**
     * With no flags given, this passes false and true.
     */
    override fun composeRequestBody(scalarTypeAdapters: r): i_2 = h_2.a(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(z: Boolean, z1: Boolean, scalarTypeAdapters: r): i_2 {
        return h_2.a(this, z, z1, scalarTypeAdapters)
    }

    /**
     * This is declared outside the constructor, so data class equality and hashing depend only on
     * id and liked.
     */
    @Transient
    private val variables: l_2.b = object : l_2.b() {
        // LinkedHashMap keeps the id-then-liked order, the same order the marshaller writes. Each
        // key must match a variable name in QUERY_DOCUMENT.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any>().apply {
            put("id", id)
            put("liked", liked)
        }

        override fun marshaller(): i.c.a.h.t.f_2 {
            return i.c.a.h.t.f_2.a.invoke { writer ->
                writer.c("id", id)
                writer.d("liked", liked)
            }
        }
    }

    data class Data(val commentUpdate: Boolean) : l_2.a {
        override fun marshaller(): i.c.a.h.t.n_2 = i.c.a.h.t.n_2.a.invoke { writer ->
            writer.d(RESPONSE_FIELDS[0], commentUpdate)
        }

        companion object {
            /**
             * The _id argument is bound to the id variable. The Kotlin name and the GraphQL
             * argument name differ.
             */
            private val RESPONSE_FIELDS: Array<p> = arrayOf(p.g.a("commentUpdate", "commentUpdate",
                    c0.h(
                            n_2.a("_id", c0.h(
                                    n_2.a("kind", "Variable"),
                                    n_2.a("variableName", "id")
                            )),
                            n_2.a("liked", c0.h(
                                    n_2.a("kind", "Variable"),
                                    n_2.a("variableName", "liked")
                            ))), false, null))

            operator fun invoke(reader: i.c.a.h.t.o_2): LikeCommentMutation.Data = reader.run {
                // The !! throws NullPointerException when commentUpdate is absent or null in the
                // response.
                LikeCommentMutation.Data(i(RESPONSE_FIELDS[0])!!)
            }

            fun Mapper(): i.c.a.h.t.m_2<LikeCommentMutation.Data> = i.c.a.h.t.m_2.a.invoke { reader -> invoke(reader) }
        }
    }
}
