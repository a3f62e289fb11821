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

/**
 * Unlike LikeCommentMutation, id here is an Int and is written with a different writer call.
 */
data class LikeMutation(val id: Int, val liked: Boolean, val type: String) : k_2<LikeMutation.Data, LikeMutation.Data, l_2.b> {
    companion object {
        const val OPERATION_ID: String = "fc5bb03d6612f2a855f4bc1438e3e43722481b9e44e26798d800420cdd109a1b"

        /**
         * $type has the default "post" in the document, but type is a non-null property and is
         * always sent. The default therefore never takes effect from this class.
         */
        val QUERY_DOCUMENT: String = i.c.a.h.t.k_2.a("mutation Like(\$id: Int!, \$liked: Boolean!, \$type: String!=\"post\") {\n"+
                "  like(_id:\$id, liked: \$liked, type: \$type)\n"+
                "}")

        val OPERATION_NAME: m_2 = object : m_2 {
            override fun name(): String = "Like"
        }
    }

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data is both the operation's data type and its wrapped type, so it is returned as is.
     */
    override fun wrapData(data: LikeMutation.Data?): LikeMutation.Data? = data

    override fun responseFieldMapper(): i.c.a.h.t.m_2<LikeMutation.Data> {
        return i.c.a.h.t.m_2.a.invoke { responseReader -> LikeMutation.Data.invoke(responseReader) }
    }

    override fun name(): m_2 = OPERATION_NAME

    override fun parse(byteString: i_2): o_2<LikeMutation.Data> = parse(byteString, r.b_3)


    override fun variables(): l_2.b = variables

    override fun parse(byteString: i_2, scalarTypeAdapters: r): o_2<LikeMutation.Data> {
        val buffer = f_2().apply {
            this.Z0(byteString)
        }
        return parse(buffer, scalarTypeAdapters)
    }

    override fun parse(source: m.h_2): o_2<LikeMutation.Data> = parse(source, r.b_3)

    override fun parse(source: m.h_2, scalarTypeAdapters: r): o_2<LikeMutation.Data> {
        return q.b(source, this, scalarTypeAdapters)
    }

    override fun composeRequestBody(): i_2 = composeRequestBody(r.b_3)

    override fun composeRequestBody(scalarTypeAdapters: r): i_2 = h_2.a(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(z: Boolean, z1: Boolean, scalarTypeAdapters: r): i_2 {
        return h_2.a(this, z, z1, scalarTypeAdapters)
    }

    /**
     * This field is excluded from equals and hashCode, which use only id, liked and type.
     */
    @Transient
    private val variables: l_2.b = object : l_2.b() {
        // Insertion order is id, liked, type, matching the marshaller. Each key must match a
        // variable declared in QUERY_DOCUMENT.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any>().apply {
            put("id", id)
            put("liked", liked)
            put("type", type)
        }

        override fun marshaller(): i.c.a.h.t.f_2 {
            return i.c.a.h.t.f_2.a.invoke { writer ->
                writer.a("id", id)
                writer.d("liked", liked)
                writer.c("type", type)
            }
        }
    }

    data class Data(val like: Boolean) : l_2.a {
        override fun marshaller(): i.c.a.h.t.n_2 = i.c.a.h.t.n_2.a.invoke { writer ->
            writer.d(RESPONSE_FIELDS[0], like)
        }

        companion object {
            /**
             * There is one argument entry per query argument, with _id bound to the id variable.
             * If an argument is added to the document, it must also be added here.
             */
            private val RESPONSE_FIELDS: Array<p> = arrayOf(p.g.a("like", "like",
                    c0.h(
                            n_2.a("_id", c0.h(
                                    n_2.a("kind", "Variable"),
                                    n_2.a("variableName", "id")
                            )),
                            n_2.a("liked", c0.h(
                                    n_2.a("kind", "Variable"),
                                    n_2.a("variableName", "liked")
                            )),
                            n_2.a("type", c0.h(
                                    n_2.a("kind", "Variable"),
                                    n_2.a("variableName", "type")
                            ))), false, null))

            operator fun invoke(reader: i.c.a.h.t.o_2): LikeMutation.Data = reader.run {
                // The !! throws NullPointerException when like is missing or null in the response.
                LikeMutation.Data(i(RESPONSE_FIELDS[0])!!)
            }

            fun Mapper(): i.c.a.h.t.m_2<LikeMutation.Data> = i.c.a.h.t.m_2.a.invoke { reader -> invoke(reader) }
        }
    }
}
