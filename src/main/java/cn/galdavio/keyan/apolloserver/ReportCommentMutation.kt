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
 * 调用 mutation reportComment
 */
data class ReportCommentMutation(
        val id: String
) : k_2<ReportCommentMutation.Data, ReportCommentMutation.Data, l_2
.b> {
    companion object {
        /**
         * operationId() returns this fixed value, so when the document text changes this must be
         * updated to match.
         */
        const val OPERATION_ID: String = "d136819f69c8bed969b44321910badc586ffbe5fef28e4fcd60ce9958887c51f"
        /**
         * The field argument is named _id while the variable is $id, and RESPONSE_FIELDS records
         * the same pairing.
         */
        val QUERY_DOCUMENT: String = i.c.a.h.t.k_2.a(
                "mutation ReportComment(\$id: String!) {\n" +
                "  reportComment(_id: \$id)\n" +
                "}"
        )

        val OPERATION_NAME: m_2 = object : m_2 {
            override fun name(): String {
                return "ReportComment"
            }
        }
    }

    // It only reads id, so it is kept out of serialization and not stored as state.
    @Transient
    private val variables: l_2.b = object : l_2.b() {
        override fun valueMap(): Map<String, Any> {
            val result: MutableMap<String, Any> = mutableMapOf()
            // The key must match the variable $id, not the argument name _id.
            result["id"] = id
            return result
        }

        override fun marshaller(): i.c.a.h.t.f_2 {
            return i.c.a.h.t.f_2 { writer ->
                writer.c("id", this@ReportCommentMutation.id)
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

    // reportComment is non-null, so the !! in invoke throws NullPointerException when the reader
    // yields null.
    data class Data(
            val reportComment: Boolean
    ) : l_2.a {
        override fun marshaller(): i.c.a.h.t.n_2 {
            return i.c.a.h.t.n_2 { writer ->
                writer.d(RESPONSE_FIELDS[0], this@Data.reportComment)
            }
        }

        companion object {
            /**
             * This binds the argument _id to the variable id, and must be kept in step with
             * QUERY_DOCUMENT.
             */
            private val RESPONSE_FIELDS: Array<p> = arrayOf(
                    p.g.a("reportComment", "reportComment", c0.c(n_2.a("_id", c0.h(n_2.a("kind", "Variable"), n_2.a("variableName", "id")))), false, null)
            )
            operator fun invoke(reader: i.c.a.h.t.o_2): Data {
                return Data(
                        reportComment = reader.i(RESPONSE_FIELDS[0])!!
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
