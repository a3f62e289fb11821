package cn.galdavio.keyan.apolloserver.fragment

import cn.galdavio.keyan.apolloserver.type.BindType
import i.c.a.h.p
import i.c.a.h.t.m_2
import i.c.a.h.t.n_2
import i.c.a.h.t.o_2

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
    fun marshaller(): n_2 {
        return n_2 { writer ->
            writer.e(RESPONSE_FIELDS[0], this.__typename)
            writer.e(RESPONSE_FIELDS[1], this._id)
            writer.e(RESPONSE_FIELDS[2], this.name)
            writer.a(RESPONSE_FIELDS[3], this.gender)
            writer.e(RESPONSE_FIELDS[4], this.avatar)
            writer.a(RESPONSE_FIELDS[5], this.likeCount)
            writer.d(RESPONSE_FIELDS[6], this.blocked)
            writer.a(RESPONSE_FIELDS[7], this.createdAt)
            writer.e(RESPONSE_FIELDS[8], this.token)
            // For a null auth the lambda does nothing. Otherwise each BindType is written as its
            // rawValue, in list order.
            writer.c(RESPONSE_FIELDS[9], this.auth) { list, listItemWriter ->
                list?.forEach { listItemWriter.b(it?.rawValue) }
            }
        }
    }

    companion object {
        val FRAGMENT_DEFINITION: String = "fragment userNode on User {\n  __typename\n  _id\n  name\n  gender\n  avatar\n  likeCount\n  blocked\n  createdAt\n  token\n  auth\n}"

        /**
         * marshaller and invoke use indices 0–9 of this array by position. The boolean argument is
         * false exactly for the non-null properties __typename, _id and blocked.
         */
        private val RESPONSE_FIELDS: Array<p> = arrayOf(
            p.g.f("__typename", "__typename", null, false, null),
            p.g.f("_id", "_id", null, false, null),
            p.g.f("name", "name", null, true, null),
            p.g.c("gender", "gender", null, true, null),
            p.g.f("avatar", "avatar", null, true, null),
            p.g.c("likeCount", "likeCount", null, true, null),
            p.g.a("blocked", "blocked", null, false, null),
            p.g.c("createdAt", "createdAt", null, true, null),
            p.g.f("token", "token", null, true, null),
            p.g.d("auth", "auth", null, true, null)
        )

        fun Mapper(): m_2<UserNode> {
            return m_2 { responseReader -> invoke(responseReader) }
        }

        // Reads the fragment fields from a response; __typename, _id and blocked are required.
        operator fun invoke(reader: o_2): UserNode {
            // Only indices 0, 1 and 6 are forced non-null, and a response missing any of them
            // throws NullPointerException. The other fields may stay null. Each auth item goes
            // through BindType.safeValueOf.
            return UserNode(
                reader.e(RESPONSE_FIELDS[0])!!,
                reader.e(RESPONSE_FIELDS[1])!!,
                reader.e(RESPONSE_FIELDS[2]),
                reader.d(RESPONSE_FIELDS[3]),
                reader.e(RESPONSE_FIELDS[4]),
                reader.d(RESPONSE_FIELDS[5]),
                reader.i(RESPONSE_FIELDS[6])!!,
                reader.d(RESPONSE_FIELDS[7]),
                reader.e(RESPONSE_FIELDS[8]),
                reader.f(RESPONSE_FIELDS[9]) { itemReader -> BindType.safeValueOf(itemReader.c()) }
            )
        }
    }
}
