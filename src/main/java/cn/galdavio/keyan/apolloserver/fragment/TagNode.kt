package cn.galdavio.keyan.apolloserver.fragment

import i.c.a.h.p
import i.c.a.h.t.m_2
import i.c.a.h.t.n_2
import i.c.a.h.t.o_2

data class TagNode(
    val __typename: String = "Tag",
    val _id: Int,
    val name: String
) {
    /**
     * Indices into RESPONSE_FIELDS are positional here and in invoke, so reordering that array
     * changes which field each index writes or reads.
     */
    fun marshaller(): n_2 {
        return n_2 { writer ->
            writer.e(RESPONSE_FIELDS[0], this.__typename)
            writer.a(RESPONSE_FIELDS[1], this._id)
            writer.e(RESPONSE_FIELDS[2], this.name)
        }
    }

    companion object {
        val FRAGMENT_DEFINITION: String = "fragment tagNode on Tag {\n  __typename\n  _id\n  name\n}"

        private val RESPONSE_FIELDS: Array<p> = arrayOf(
            p.g.f("__typename", "__typename", null, false, null),
            p.g.c("_id", "_id", null, false, null),
            p.g.f("name", "name", null, false, null)
        )

        fun Mapper(): m_2<TagNode> {
            return m_2 { responseReader -> invoke(responseReader) }
        }

        // Reads the fragment fields from a response; all of them are required.
        operator fun invoke(reader: o_2): TagNode {
            // A missing value throws NullPointerException. The "Tag" default applies only when
            // constructing directly, since the response supplies __typename.
            return TagNode(
                reader.e(RESPONSE_FIELDS[0])!!,
                reader.d(RESPONSE_FIELDS[1])!!,
                reader.e(RESPONSE_FIELDS[2])!!
            )
        }
    }
}
