/*
 * Keeps the signed-in user's profile in a user preference store and mirrors it in an in-memory
 * UserNode, reached through a lazily created shared instance. Construction rebuilds that node from
 * the stored keys. Each update method writes the stored value and replaces the node with a
 * modified copy. Login state depends only on whether a non-empty token is stored. refreshUser
 * pulls the profile from the user API and writes it through saveUser, and logout writes a blank
 * profile the same way.
 */
package cn.galdavio.keyan.common.wrap

import android.content.Context
import cn.galdavio.common.wrap.gson.GsonHelper
import cn.galdavio.keyan.AppApplication
import cn.galdavio.keyan.R
import cn.galdavio.keyan.apolloserver.fragment.UserNode
import cn.galdavio.keyan.apolloserver.type.BindType
import cn.galdavio.keyan.a.util.ShareUtil
import cn.galdavio.keyan.a.util.preferences.SharedPrefsStore
import cn.galdavio.keyan.repository.ApiManager

class UserLoader {
    /**
     * Uses the application context, so the singleton keeps no activity alive.
     */
    private val appContext: Context = AppApplication.getInstance().applicationContext
    private val prefs = SharedPrefsStore.Companion.user(appContext)
    /**
     * Assigned in init and replaced by a copy on every change, so a reference taken earlier does
     * not see later updates.
     */
    lateinit var user: UserNode
        private set

    init {
        initUser()
    }

    companion object {
        private var instance: UserLoader? = null

        /**
         * Double-checked creation; the first call reads all user preferences through init.
         */
        fun getInstance(): UserLoader {
            if (instance == null)
                synchronized(UserLoader::class.java) {
                    if (instance == null) {
                        instance = UserLoader()
                    }
                }
            return instance!!
        }
    }

    /**
     * Parses the stored auth JSON into a BindType list via AuthTypeToken; returns null when the
     * key has no value.
     */
    private fun loadAuthTypes(): List<BindType>? {
        val json = prefs.getValue("auth")
        if (json != null)
            return GsonHelper.instance.fromJsonType(json, AuthTypeToken().type)
        return null
    }

    private fun getLikeCount(): Int {
        return prefs.getInt("likeCount", 0)
    }

    /**
     * The token is read from the store here, so the node and isLoggedIn agree at startup.
     */
    private fun initUser() {
        user = UserNode(
            _id = prefs.getValue("id"),
            name = prefs.getValue("name"),
            gender = prefs.getInt("gender", 0),
            avatar = prefs.getValue("avatar"),
            likeCount = this.getLikeCount(),
            blocked = prefs.getBoolean("blocked", false),
            createdAt = prefs.getInt("createdAt", 0),
            token = getToken(),
            auth = loadAuthTypes()
        )
    }

    fun getToken(): String? = prefs.getValue("token")

    /**
     * When logged in, passes the stored name and the user id to ShareUtil.maskLastFour; otherwise
     * returns the login-and-register string.
     */
    val displayName: String get() {
        return if (isLoggedIn)
            ShareUtil.maskLastFour(prefs.getValue("name"), user._id)
        else appContext.getString(R.string.login_and_register)
    }

    fun hasPhoneBind(): Boolean {
        return user.auth?.contains(BindType.PHONE) == true
    }

    /**
     * Reads the stored token on every call, so logout takes effect at once; a null or empty token
     * counts as logged out.
     */
    val isLoggedIn: Boolean get() {
        return (getToken()?.length ?: 0) > 0
    }

    /**
     * Starts from the stored count rather than the node's. For example, with 5 stored, an unlike
     * stores 4 and copies 4 into the node.
     */
    fun updateLikeCount(like: Boolean) {
        val count = getLikeCount() + if (like) 1 else -1
        saveLikeCount(count)
        user = user.copy(likeCount = count)
    }

    /**
     * Writes an empty token and then a blank profile, so isLoggedIn becomes false and the auth
     * types are cleared.
     */
    fun logout() {
        saveToken("")
        saveUser(
            UserNode(
                _id = "",
                name = null,
                gender = null,
                avatar = null,
                likeCount = 0,
                blocked = false,
                createdAt = null,
                token = "",
                auth = null
            )
        )
    }

    /**
     * A null name, avatar, gender, like count or creation time is stored as empty or 0. A null
     * token leaves the stored token unchanged, so a refresh that returns no token keeps the
     * session.
     */
    fun saveUser(user: UserNode) {
        prefs.putString("id", user._id)
        saveName(user.name ?: "")
        prefs.putInt("gender", user.gender ?: 0)
        saveAvatar(user.avatar ?: "")
        saveLikeCount(user.likeCount ?: 0)
        prefs.putBoolean("blocked", user.blocked)
        prefs.putInt("createdAt", user.createdAt ?: 0)
        user.token?.let {
            saveToken(it)
        }
        saveAuthTypes(user.auth)
        this.user = user
    }

    /**
     * A null list is stored as an empty string; the key is not removed.
     */
    private fun saveAuthTypes(types: List<BindType>?) {
        types?.let {
            prefs.putString("auth", GsonHelper.instance.toJson(types))
        } ?: prefs.putString("auth", "")
    }

    private fun saveAvatar(avatar: String?) {
        prefs.putString("avatar", avatar)
    }

    private fun saveLikeCount(count: Int) {
        prefs.putInt("likeCount", count)
    }

    private fun saveName(name: String?) {
        prefs.putString("name", name)
    }

    private fun saveToken(token: String?) {
        prefs.putString("token", token)
    }

    /**
     * Adding a type that is already present leaves the list unchanged but still rewrites the
     * store.
     */
    fun addAuthType(authType: BindType) {
        val auth = user.auth?.toMutableList() ?: mutableListOf()
        if (!auth.contains(authType)) auth.add(authType)
        saveAuthTypes(auth)
        user = user.copy(auth = auth)
    }

    fun updateAvatar(avatar: String) {
        user = user.copy(avatar = avatar)
        saveAvatar(avatar)
    }

    fun updateName(name: String) {
        user = user.copy(name = name)
        saveName(name)
    }

    /**
     * Does nothing when logged out, when the request fails, or when the response has no user node.
     */
    suspend fun refreshUser() {
        if (!isLoggedIn) return
        val result = ApiManager.INSTANCE.userApi.getUser()
        if (result.isSuccess) {
            result.data?.user?.fragments?.userNode?.let {
                saveUser(it)
            }
        }
    }
}
