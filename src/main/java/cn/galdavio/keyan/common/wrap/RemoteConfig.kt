/*
 * Keeps server addresses and the remote client config in a preference store, reached through a
 * lazily created process-wide instance. Gateways are read from the store. When nothing is stored,
 * the fallbacks are the Umeng remote config or constants chosen by build type. updateRemoteConfig
 * fetches the config from the API, stores its JSON and updates the gateway, the GraphQL gateway
 * and the share URL. If either gateway changed, it calls onGatewayChanged to clear API caches and
 * broadcast the change. getAndroidInfo reads the stored JSON back and offers the Android entry
 * only when its version is newer than the installed one.
 */
package cn.galdavio.keyan.common.wrap

import android.content.Context
import app.log.AppLogger
import cn.galdavio.common.wrap.gson.GsonHelper
import cn.galdavio.keyan.AppApplication
import cn.galdavio.keyan.BuildConfig
import cn.galdavio.keyan.a.util.preferences.PreferenceStore
import cn.galdavio.keyan.a.util.preferences.SharedPrefsStore
import cn.galdavio.keyan.data.bean.AndroidInfo
import cn.galdavio.keyan.data.bean.RemoteBean
import cn.galdavio.keyan.repository.ApiManager
import com.umeng.cconfig.UMRemoteConfig

typealias Gateway = String

class RemoteConfig(context: Context) {

    /**
     * Every getter and setter below reads or writes this store, so values persist across launches.
     */
    private val store: PreferenceStore = SharedPrefsStore.Companion.remote(context)

    companion object {
        private var instance: RemoteConfig? = null

        // Double-checked creation: the lock is taken only while instance is still null, and the
        // instance is built with the application.
        fun getInstance(): RemoteConfig {
            if (instance == null)
                synchronized(RemoteConfig::class.java) {
                    if (instance == null) {
                        instance = RemoteConfig(AppApplication.getInstance())
                    }
                }
            return instance!!
        }
    }

    fun getBaseShareUrl(): Gateway? {
        return store.getValue("base_share_url")
    }

    /**
     * Null when Umeng has no gateway value; getGateway and syncGateway then treat it as absent.
     */
    private fun getUmengGateway(): Gateway? = UMRemoteConfig.getInstance().getConfigValue("gateway")

    /**
     * A stored gateway wins. Umeng's value, or else the release or dev URL chosen by build type,
     * serves only as the fallback passed to the store.
     */
    fun getGateway(): Gateway {
        var defaultGateway = getUmengGateway()
        if (defaultGateway == null) {
            defaultGateway =
                if (BuildConfig.BUILD_TYPE == "release") "https://api.sample.example"
                else "http://api.dev.sample.example"
        }
        return store.getString("gateway", defaultGateway)
    }

    /**
     * Unlike getGateway, this never consults Umeng; the fallback depends only on the build type.
     */
    fun getApolloGateway(): Gateway {
        val apolloGateway =
            if (BuildConfig.BUILD_TYPE == "release") "https://api.sample.example/graphql"
            else "http://api.dev.sample.example/graphql"
        return store.getString("apollo_gateway", apolloGateway)
    }

    /**
     * 远程变量
     */
    private fun getRemoteBean(): RemoteBean? {
        // Reads the JSON last saved by updateRemoteConfig.
        val json = store.getValue("remote_config_json")
        return GsonHelper.instance.fromJson(json, RemoteBean::class.java)
    }

    fun getAndroidInfo(): AndroidInfo? {
        // Null when there is no stored config, no Android entry, or an Android version that is not
        // newer than the installed one.
        return getRemoteBean()?.clientConfig?.android?.let {
            if (isNewerVersion(it.version)) it else null
        }
    }

    /**
     * Drops everything from the first hyphen onward, so "2.5.0-beta" becomes "2.5.0".
     */
    private fun trimVersionSuffix(version: String): String {
        val suffixIndex = version.indexOf("-")
        return if (suffixIndex != -1) {
            version.substring(0, suffixIndex)
        } else {
            version
        }
    }

    /**
     * Compares the dot-separated parts as numbers, padding the shorter version with 0. For
     * example, local 1.2 against remote 1.2.1 reaches i = 2, where 1 > 0, and returns true. Local
     * 1.10 against remote 1.9 returns false at i = 1. A non-numeric part in either version gives
     * false.
     */
    private fun isNewerVersion(remoteVersion: String?): Boolean {
        if (remoteVersion == null) return false

        val localParts = trimVersionSuffix(BuildConfig.VERSION_NAME).split(".")
        val remoteParts = trimVersionSuffix(remoteVersion).split(".")

        val maxLength = maxOf(localParts.size, remoteParts.size)
        for (i in 0 until maxLength) {
            try {
                val remoteValue =
                    remoteParts.getOrNull(i)?.toInt() ?: 0 // 远程的每个部分
                val localValue = localParts.getOrNull(i)?.toInt() ?: 0 // 本地的每个部分
                if (remoteValue > localValue) {
                    return true
                }
                if (remoteValue != localValue) {
                    return false
                }
            } catch (e: NumberFormatException) {
                // 如果解析失败，说明版本号无效，返回 false
                return false
            }
        }
        return false // 如果远程版本和本地版本完全相同，返回 false
    }

    /**
     * Returns false only when the request fails; a successful response without data returns true
     * and stores nothing.
     */
    suspend fun updateRemoteConfig(): Boolean {
        val result = ApiManager.INSTANCE.remoteApi.fetchRemote()
        if (!result.isSuccess) return false
        val remote = result.data ?: return true
        var isChanged = false
        // The whole response is stored before the individual fields, so getAndroidInfo sees it
        // even when no gateway changed.
        saveRemoteConfigJson(GsonHelper.instance.toJson(remote))
        // Compares against the effective gateway, fallback included, so a value equal to the
        // default counts as unchanged and is not written.
        remote.gateway?.let {
            if (it != getGateway()) {
                setGateway(it)
                isChanged = true
            }
        }
        remote.clientConfig?.api?.service?.let {
            if (it != getApolloGateway()) {
                saveApolloGateway(it)
                isChanged = true
            }
        }
        // The share URL is saved without any comparison and never counts as a gateway change.
        remote.clientConfig?.site?.let {
            saveShareUrl(it)
        }
        if (isChanged) onGatewayChanged()
        return true
    }

    /**
     * Clears ApiManager's caches, then posts GATEWAY_CHANGE with true on EventBus.
     */
    fun onGatewayChanged() {
        ApiManager.INSTANCE.clearAllCaches()
        EventBus.instance.post("GATEWAY_CHANGE", true)
        AppLogger.INSTANCE.logInfo("===============changed")
    }

    fun setGateway(gateway: Gateway) {
        store.putString("gateway", gateway)
    }

    /**
     * Returns false when Umeng's gateway replaced the stored one, true when the stored gateway stays.
     */
    fun syncGateway(): Boolean {
        getUmengGateway()?.let {
            AppLogger.INSTANCE.logInfo("===============$it")
            // An empty Umeng value, or one equal to the effective gateway, leaves the store
            // untouched.
            if (it.isNotEmpty() && it != getGateway()) {
                AppLogger.INSTANCE.logInfo("===============${getGateway()}")
                setGateway(it)
                return false
            }
        }
        return true
    }

    private fun saveApolloGateway(gateway: Gateway) {
        store.putString("apollo_gateway", gateway)
    }

    private fun saveShareUrl(url: Gateway) {
        store.putString("base_share_url", url)
    }

    private fun saveRemoteConfigJson(json: String) {
        store.putString("remote_config_json", json)
    }
}
