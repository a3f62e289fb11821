/*
 * Fetches a RemoteBean through a HomeApi service that CacheNetworkModule's Retrofit instance
 * creates, and exposes this as one shared instance that is created lazily. Callers get it through
 * getInstance, call fetchRemote, and may call clearCache. clearCache drops the service, the base
 * class's Apollo client and the shared instance itself, so the next getInstance builds a new
 * object.
 */
package cn.galdavio.keyan.data.source.remote

import cn.galdavio.keyan.network.module.CacheNetworkModule
import cn.galdavio.keyan.data.bean.RemoteBean
import cn.galdavio.keyan.network.result.Result
import cn.galdavio.keyan.repository.api.RemoteApi
import cn.galdavio.keyan.remote.api.HomeApi

class ConfigRemoteDataSource private constructor(): RemoteApi, BaseRemoteDataSource() {

    private var remoteService: HomeApi? = null

    // Creates the service on first use and keeps it until the cache is cleared
    private fun getService(): HomeApi {
        if (remoteService == null) {
            remoteService =
                CacheNetworkModule.Companion.getInstance().createRetrofit().create(HomeApi::class.java)
        }
        return remoteService!!
    }

    companion object {
        private var instance: ConfigRemoteDataSource? = null
            private set
            /**
             * The getter creates the object on first read and checks for null again inside the
             * lock, so two threads arriving together still build only one instance; the JvmName
             * rename avoids a JVM signature clash with the getInstance function below.
             */
            @JvmName("obtainInstance") get() {
                if (field == null) {
                    synchronized(ConfigRemoteDataSource::class.java) {
                        if (field == null) {
                            field =
                                ConfigRemoteDataSource()
                        }
                    }
                }
                return field
            }

        /**
         * The non-null assertion cannot fail, because the getter assigns the field before it
         * returns it.
         */
        fun getInstance() = instance!!
    }

    /**
     * The service is looked up on every call, so after clearCache a fresh one is created on
     * demand.
     */
    override suspend fun fetchRemote(): Result<RemoteBean> =
        getResult { getService().fetchHome() }

    /**
     * A caller that still holds the old instance keeps working, because its getService rebuilds
     * the service field it just cleared.
     */
    override fun clearCache() {
        remoteService = null
        super.clearApolloClient()
        instance = null
    }
}
