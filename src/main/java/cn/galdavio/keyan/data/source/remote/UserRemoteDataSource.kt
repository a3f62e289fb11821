/*
 * Serves the account operations of UserApi by running GraphQL queries and mutations through
 * helpers inherited from BaseRemoteDataSource, plus one plain HTTP upload through a Retrofit
 * service. Each method builds an operation object from its arguments, passes it to
 * getApolloResult, getApolloResultCache, getApolloResultNet or getResult, and returns the Result
 * that helper produces. One shared instance is reached through the companion. clearCache calls
 * clearApolloClient and then drops that instance, so the next access builds a new one.
 */
package cn.galdavio.keyan.data.source.remote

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
import cn.galdavio.keyan.network.module.CacheNetworkModule
import cn.galdavio.keyan.network.result.Result
import cn.galdavio.keyan.repository.api.UserApi
import cn.galdavio.keyan.remote.api.UploadApi

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.cache.http.HttpCachePolicy

import okhttp3.RequestBody

class UserRemoteDataSource private constructor() : UserApi, BaseRemoteDataSource() {

    companion object {

        private var sInstance: UserRemoteDataSource? = null

        val instance: UserRemoteDataSource
            get() {
                // The first check skips the lock once an instance exists; the second, inside
                // synchronized, stops two threads that both passed the first check from each
                // creating an instance.
                if (sInstance == null) {
                    synchronized(UserRemoteDataSource::class.java) {
                        if (sInstance == null) {
                            sInstance = UserRemoteDataSource()
                        }
                    }
                }
                return sInstance!!
            }
    }

    /**
     * Holds the upload service once it is built, so the Retrofit setup runs only once per data
     * source instance.
     */
    private var service: UploadApi? = null

    private val uploadService: UploadApi
        get() {
            if (service == null) {
                // Built on first use of uploadService from the Retrofit instance that
                // CacheNetworkModule creates.
                service = CacheNetworkModule.Companion.getInstance().createRetrofit().create(UploadApi::class.java)
            }
            return service!!
        }

    override suspend fun destroyUser(): Result<DestroyUserMutation.Data> {
        return getApolloResult<DestroyUserMutation.Data> { mutate(
            DestroyUserMutation()
        )   }
    }

    override fun clearCache() {
        clearApolloClient()
        // After this, the next read of instance creates a fresh data source with no upload service
        // yet; callers still holding the old reference keep using it.
        sInstance = null
    }

    override suspend fun updateUserName(name: String): Result<UserNameMutation.Data> {
        return getApolloResult<UserNameMutation.Data> { mutate(
            UserNameMutation(
                Input.optional(name)
            )
        )  }
    }

    override suspend fun loginWithWeChat(code: String): Result<LoginWithWeChatQuery.Data> {
        // NETWORK_ONLY means a login response is never read from the HTTP cache; the code, phone
        // and upload-URL lookups below and getUser do the same.
        return getApolloResult<LoginWithWeChatQuery.Data> { query(
            LoginWithWeChatQuery(code), HttpCachePolicy.NETWORK_ONLY) }
    }

    override suspend fun uploadFile(url: String, body: RequestBody): Result<Unit> {
        // Uses getResult instead of the Apollo helpers because this is a Retrofit call whose
        // Result carries no data.
        return getResult{
            uploadService.upload(url, body)
        }
    }

    override suspend fun getUploadUrl(fileType: String): Result<GetUploadURLQuery.Data> {
        return getApolloResult<GetUploadURLQuery.Data> { query(
            GetUploadURLQuery(fileType), HttpCachePolicy.NETWORK_ONLY) }
    }

    override suspend fun getLikeList(size:  Int, cursor:String, type:  String): Result<LikeListQuery.Data> {
        // Builds the same LikeListQuery as getLikeListPaged; the two differ only in the helper,
        // getApolloResultCache here and getApolloResultNet there.
        return getApolloResultCache(
            LikeListQuery(
                Input.optional(size),
                Input.optional(cursor),
                Input.optional(type)
            )
        )
    }

    override suspend fun  loginWithPhone(phone: String, code: String): Result<LoginWithPhoneQuery.Data> {
        // Phone and code go to the query as plain values, not wrapped in Input.optional.
        return getApolloResult<LoginWithPhoneQuery.Data> { query(LoginWithPhoneQuery(phone,code), HttpCachePolicy.NETWORK_ONLY) }

    }

    /**
     * account and code are wrapped with Input.optional, while bindType is passed as the BindType
     * value itself.
     */
    override suspend fun bindAccount(account: String?, code: String, bindType: BindType): Result<BindMutation.Data> {
        // A null account is still wrapped by Input.optional here rather than left out of the
        // mutation.
        return getApolloResult<BindMutation.Data> { mutate(
            BindMutation(
                Input.optional(account), Input.optional(code),
                bindType
            )
        ) }
    }

    override suspend fun updateAvatar(url: String): Result<UserAvatarMutation.Data> {
        return getApolloResult<UserAvatarMutation.Data> { mutate(
            UserAvatarMutation(Input.optional(url)))
        }
    }

    override suspend fun getPhoneCode(phone: String): Result<PhoneCodeQuery.Data> {
        return getApolloResult<PhoneCodeQuery.Data> { query(
            PhoneCodeQuery(phone), HttpCachePolicy.NETWORK_ONLY) }
    }

    override suspend fun getUser(): Result<UserQuery.Data> {
        return getApolloResult<UserQuery.Data> { query(
            UserQuery(), HttpCachePolicy.NETWORK_ONLY) }
    }

    override suspend fun getLikeListPaged(size:  Int, cursor:String, type:  String): Result<LikeListQuery.Data> {
        return getApolloResultNet(
            LikeListQuery(
            Input.optional(size),
            Input.optional(cursor),
            Input.optional(type)
        )
        )
    }

}
