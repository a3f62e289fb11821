package cn.galdavio.keyan.apolloserver.fragment

import i.c.a.h.p
import i.c.a.h.t.m_2
import i.c.a.h.t.n_2
import i.c.a.h.t.o_2

data class UploadCredential(
    val __typename: String = "UploadCredential",
    val accessURL: String,
    val uploadURL: String
) {
    fun marshaller(): n_2 {
        return n_2 { writer ->
            writer.e(RESPONSE_FIELDS[0], this.__typename)
            writer.e(RESPONSE_FIELDS[1], this.accessURL)
            writer.e(RESPONSE_FIELDS[2], this.uploadURL)
        }
    }

    companion object {
        val FRAGMENT_DEFINITION: String = "fragment uploadCredential on UploadCredential {\n  __typename\n  accessURL\n  uploadURL\n}"

        /**
         * Keeps the field order of FRAGMENT_DEFINITION. marshaller and invoke address entries by
         * index, so this order must not change.
         */
        private val RESPONSE_FIELDS: Array<p> = arrayOf(
            p.g.f("__typename", "__typename", null, false, null),
            p.g.f("accessURL", "accessURL", null, false, null),
            p.g.f("uploadURL", "uploadURL", null, false, null)
        )

        fun Mapper(): m_2<UploadCredential> {
            return m_2 { responseReader -> invoke(responseReader) }
        }

        // Reads the fragment fields from a response; all of them are required.
        operator fun invoke(reader: o_2): UploadCredential {
            // All three values are passed by position, so the response's __typename replaces the
            // "UploadCredential" default. Any null value throws NullPointerException.
            return UploadCredential(
                reader.e(RESPONSE_FIELDS[0])!!,
                reader.e(RESPONSE_FIELDS[1])!!,
                reader.e(RESPONSE_FIELDS[2])!!
            )
        }
    }
}
