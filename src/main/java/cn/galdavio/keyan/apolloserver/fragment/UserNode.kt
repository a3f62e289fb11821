/*
 * Holds a User fragment and maps it to and from Apollo response data. marshaller and invoke both
 * walk the ten RESPONSE_FIELDS entries by index, so the array order, the constructor order and
 * FRAGMENT_DEFINITION must stay in step. Most fields may be null. auth is sent as strings and
 * turned back into BindType values on read.
 */
package cn.galdavio.keyan.apolloserver.fragment

import cn.galdavio.keyan.apolloserver.type.BindType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class UserNode(
    val __typename: String = "User",
    val _id: String,
    val name: String?,
    val gender: Int?,
    val avatar: String?,
    val likeCount: Int?,
    val blocked: Boolean,
    val createdAt: Int?,
    val token: String?,
    val auth: List<BindType>?
) {
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this.__typename)
            writer.writeString(RESPONSE_FIELDS[1], this._id)
            writer.writeString(RESPONSE_FIELDS[2], this.name)
            writer.writeInt(RESPONSE_FIELDS[3], this.gender)
            writer.writeString(RESPONSE_FIELDS[4], this.avatar)
            writer.writeInt(RESPONSE_FIELDS[5], this.likeCount)
            writer.writeBoolean(RESPONSE_FIELDS[6], this.blocked)
            writer.writeInt(RESPONSE_FIELDS[7], this.createdAt)
            writer.writeString(RESPONSE_FIELDS[8], this.token)
            // Each BindType is written as its rawValue string. The list?. guard means a null auth
            // list writes no items.
            writer.writeList(RESPONSE_FIELDS[9], this.auth) { list, listItemWriter ->
                list?.forEach { listItemWriter.writeString(it?.rawValue) }
            }
        }
    }

    companion object {
        val FRAGMENT_DEFINITION: String = "fragment userNode on User {\n  __typename\n  _id\n  name\n  gender\n  avatar\n  likeCount\n  blocked\n  createdAt\n  token\n  auth\n}"

        /**
         * The boolean flag is true, meaning optional, for exactly the fields that the constructor
         * declares nullable.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("_id", "_id", null, false, null),
            ResponseField.forString("name", "name", null, true, null),
            ResponseField.forInt("gender", "gender", null, true, null),
            ResponseField.forString("avatar", "avatar", null, true, null),
            ResponseField.forInt("likeCount", "likeCount", null, true, null),
            ResponseField.forBoolean("blocked", "blocked", null, false, null),
            ResponseField.forInt("createdAt", "createdAt", null, true, null),
            ResponseField.forString("token", "token", null, true, null),
            ResponseField.forList("auth", "auth", null, true, null)
        )

        /**
         * Returns a new mapper on each call; every mapper simply delegates to invoke.
         */
        fun Mapper(): ResponseFieldMapper<UserNode> {
            return ResponseFieldMapper { responseReader -> invoke(responseReader) }
        }

        // Reads the fragment fields from a response; __typename, _id and blocked are required.
        operator fun invoke(reader: ResponseReader): UserNode {
            // auth is read item by item through BindType.safeValueOf. ?.map keeps a missing list
            // as null, but any item that comes back null makes it!! throw. A list read as [value,
            // null] therefore fails the whole read rather than dropping the null item.
            return UserNode(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readString(RESPONSE_FIELDS[1])!!,
                reader.readString(RESPONSE_FIELDS[2]),
                reader.readInt(RESPONSE_FIELDS[3]),
                reader.readString(RESPONSE_FIELDS[4]),
                reader.readInt(RESPONSE_FIELDS[5]),
                reader.readBoolean(RESPONSE_FIELDS[6])!!,
                reader.readInt(RESPONSE_FIELDS[7]),
                reader.readString(RESPONSE_FIELDS[8]),
                reader.readList(RESPONSE_FIELDS[9]) { itemReader -> BindType.safeValueOf(itemReader.readString()) }?.map { it!! }
            )
        }
    }
}
