/*
 * Holds a Tag fragment and converts it to and from Apollo response data. The companion's
 * RESPONSE_FIELDS array is the shared field list: marshaller writes and invoke reads the same
 * three entries by index. Mapper wraps invoke so Apollo can build a TagNode from a ResponseReader.
 */
package cn.galdavio.keyan.apolloserver.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class TagNode(
    val __typename: String = "Tag",
    val _id: Int,
    val name: String
) {
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this.__typename)
            writer.writeInt(RESPONSE_FIELDS[1], this._id)
            writer.writeString(RESPONSE_FIELDS[2], this.name)
        }
    }

    companion object {
        val FRAGMENT_DEFINITION: String = "fragment tagNode on Tag {\n  __typename\n  _id\n  name\n}"

        /**
         * Each false flag marks a field as non-optional. The index positions must stay aligned
         * with marshaller, invoke and the constructor's parameter order.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forInt("_id", "_id", null, false, null),
            ResponseField.forString("name", "name", null, false, null)
        )

        fun Mapper(): ResponseFieldMapper<TagNode> {
            return ResponseFieldMapper { responseReader -> invoke(responseReader) }
        }

        // Reads the fragment fields from a response; all of them are required.
        operator fun invoke(reader: ResponseReader): TagNode {
            // Arguments are positional, so the __typename read from the response replaces the
            // default value. If the reader returns null for any field, !! throws.
            return TagNode(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readInt(RESPONSE_FIELDS[1])!!,
                reader.readString(RESPONSE_FIELDS[2])!!
            )
        }
    }
}
