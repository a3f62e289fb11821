package cn.galdavio.keyan.repository.api

import cn.galdavio.keyan.apolloserver.BindMutation
import cn.galdavio.keyan.apolloserver.DestroyUserMutation
import cn.galdavio.keyan.apolloserver.GetUploadURLQuery
import cn.galdavio.keyan.apolloserver.LikeListQuery
import cn.galdavio.keyan.apolloserver.LoginWithPhoneQuery
import cn.galdavio.keyan.apolloserver.LoginWithWeChatQuery
import cn.galdavio.keyan.apolloserver.PhoneCodeQuery
import cn.galdavio.keyan.apolloserver.UserAvatarMutation
import cn.galdavio.keyan.apolloserver.UserNameMutation
import cn.galdavio.keyan.apolloserver.UserQuery
import cn.galdavio.keyan.apolloserver.type.BindType
import cn.galdavio.keyan.network.result.Result

import okhttp3.RequestBody

/**
 * Suspend functions; as seen from Java, each Result comes back through its continuation.
 */
interface UserApi : ClearableApi {

    /**
     * account is the phone number, or null when binding WeChat with its auth code.
     */
    suspend fun bindAccount(account: String?, code: String, bindType: BindType): Result<BindMutation.Data>

    suspend fun destroyUser(): Result<DestroyUserMutation.Data>

    /**
     * The parameters follow LikeListQuery's variables: size, bookmark (the cursor) and type.
     */
    suspend fun getLikeList(size: Int, cursor: String, type: String): Result<LikeListQuery.Data>

    /**
     * Same parameters as getLikeList.
     */
    suspend fun getLikeListPaged(size: Int, cursor: String, type: String): Result<LikeListQuery.Data>

    suspend fun getPhoneCode(phone: String): Result<PhoneCodeQuery.Data>

    /**
     * fileType defaults to "avatar".
     */
    suspend fun getUploadUrl(fileType: String = "avatar"): Result<GetUploadURLQuery.Data>

    suspend fun getUser(): Result<UserQuery.Data>

    suspend fun loginWithPhone(phone: String, code: String): Result<LoginWithPhoneQuery.Data>

    suspend fun loginWithWeChat(code: String): Result<LoginWithWeChatQuery.Data>

    suspend fun updateAvatar(avatar: String): Result<UserAvatarMutation.Data>

    suspend fun updateUserName(userName: String): Result<UserNameMutation.Data>

    suspend fun uploadFile(url: String, body: RequestBody): Result<Unit>
}
