/*
 * Holds an UploadCredential fragment, an access URL and an upload URL, and maps it to and from
 * Apollo response data. RESPONSE_FIELDS is shared by marshaller, which writes the three values,
 * and invoke, which reads them back by the same indexes. Mapper exposes invoke as a
 * ResponseFieldMapper.
 */
package cn.galdavio.keyan.apolloserver.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class UploadCredential(
    val __typename: String = "UploadCredential",
    val accessURL: String,
    val uploadURL: String
) {
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this.__typename)
            writer.writeString(RESPONSE_FIELDS[1], this.accessURL)
            writer.writeString(RESPONSE_FIELDS[2], this.uploadURL)
        }
    }

    companion object {
        /**
         * Query text for the fragment; its field order matches RESPONSE_FIELDS and the
         * constructor.
         */
        val FRAGMENT_DEFINITION: String = "fragment uploadCredential on UploadCredential {\n  __typename\n  accessURL\n  uploadURL\n}"

        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("accessURL", "accessURL", null, false, null),
            ResponseField.forString("uploadURL", "uploadURL", null, false, null)
        )

        fun Mapper(): ResponseFieldMapper<UploadCredential> {
            return ResponseFieldMapper { responseReader -> invoke(responseReader) }
        }

        // Reads the fragment fields from a response; all of them are required.
        operator fun invoke(reader: ResponseReader): UploadCredential {
            // The reads are positional: index 1 feeds accessURL and index 2 feeds uploadURL.
            // Swapping those entries in RESPONSE_FIELDS would swap the two URLs without raising
            // any error.
            return UploadCredential(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readString(RESPONSE_FIELDS[1])!!,
                reader.readString(RESPONSE_FIELDS[2])!!
            )
        }
    }
}
