/*
 * Backs a user profile screen by exposing the signed-in user's name, avatar, like count, login
 * state and phone and WeChat binding as LiveData, filled from the UserLoader singleton each time
 * an observed lifecycle resumes. Edits run as coroutines in viewModelScope. Each calls the user
 * API and, on success, updates both the LiveData and UserLoader so later refreshes agree; on
 * failure most show the server message as a toast. Changing the avatar chains three calls: fetch
 * an upload credential, upload the image bytes, then register the resulting URL as the avatar.
 */
package cn.galdavio.keyan.ui.module.user.profile

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import app.file.FileUtils
import cn.galdavio.keyan.R
import cn.galdavio.keyan.a.toast.Toasts
import cn.galdavio.keyan.apolloserver.fragment.UploadCredential
import cn.galdavio.keyan.apolloserver.type.BindType
import cn.galdavio.keyan.common.wrap.UserLoader
import cn.galdavio.keyan.repository.ApiManager
import cn.galdavio.keyan.router.Navigator
import cn.galdavio.keyan.ui.base.vm.BaseViewModel
import cn.galdavio.thirdparty.AuthManager
import cn.galdavio.thirdparty.auth.AuthCallback
import cn.galdavio.thirdparty.auth.AuthType
import kotlinx.coroutines.launch
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class ProfileViewModel : BaseViewModel(), LifecycleObserver {

    private val userManager = UserLoader.getInstance()

    val nickName = MutableLiveData<String>()

    val avatar = MutableLiveData<String>()

    val likeCountText = MutableLiveData<String>()

    val phoneBound = MutableLiveData<Boolean>()

    val wechatBound = MutableLiveData<Boolean>()

    val accountState = MutableLiveData<Boolean>()


    override suspend fun loadData() {

    }


    /**
     * Copies the current UserLoader state into every LiveData; the two binding flags become null
     * rather than false when the user has no auth list.
     */
    private fun refreshUserInfo() {
        nickName.value = userManager.displayName
        avatar.value = userManager.user.avatar ?: ""

        accountState.value = userManager.isLoggedIn

        // A missing like count is formatted as 0 into the like_count string resource.
        likeCountText.value = context.getString(R.string.like_count, userManager.user.likeCount ?: 0)

        phoneBound.value = userManager.user.auth?.contains(BindType.PHONE)

        wechatBound.value = userManager.user.auth?.contains(BindType.WECHAT)
    }

    fun bindPhone() {
        // Only an explicit true skips; false or null opens the login screen with the argument
        // true.
        if (phoneBound.value == true) return
        Navigator.openLogin(true)
    }

    fun bindWeChat(code: String) {
        viewModelScope.launch {
            // The first argument is null; the code obtained in startWeChatBind is sent with
            // BindType.WECHAT.
            val result = ApiManager.INSTANCE.userApi.bindAccount(null, code, BindType.WECHAT)
            if (result.isSuccess) {
                // Recording the auth type in UserLoader keeps the flag true when refreshUserInfo
                // runs again on the next resume.
                UserLoader.getInstance().addAuthType(BindType.WECHAT)
                wechatBound.value = true
            } else {
                Toasts.showToast(context, result.message)
            }
        }
    }

    fun destroyUser(callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            val result = ApiManager.INSTANCE.userApi.destroyUser()
            val success = result.isSuccess
            val data = result.data
            // Deletion counts as done only if the call succeeded, data is present and its
            // destroyUser flag is true; every other case reports false to the caller.
            if (success && data != null && data.destroyUser) {
                UserLoader.getInstance().logout()
                accountState.value = false
                callback(true)
            } else {
                callback(false)
                Toasts.showToast(context, result.message)
            }
        }
    }

    fun saveAvatar(uri: Uri) {
        viewModelScope.launch {
            val result = ApiManager.INSTANCE.userApi.getUploadUrl()
            if (result.isSuccess) {
                // If the request failed or any part of the credential chain is null, nothing
                // happens and no toast is shown.
                result.data?.getUploadURL?.fragments?.uploadCredential?.apply {
                    uploadPicture(uri, this)
                }
            }
        }
    }

    /**
     * Runs only after this ViewModel is added as an observer of a lifecycle; each resume reloads
     * all fields from UserLoader.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        refreshUserInfo()
    }

    fun saveNickName(nickname: String) {
        viewModelScope.launch {
            val result = ApiManager.INSTANCE.userApi.updateUserName(nickname)
            if (result.isSuccess) {
                nickName.value = nickname
                userManager.updateName(nickname)
            } else {
                Toasts.showToast(context, result.message ?: "")
            }
        }
    }

    private suspend fun updateUserAvatar(url: String) {
        val response = ApiManager.INSTANCE.userApi.updateAvatar(avatar = url)
        val success = response.isSuccess
        val message = response.message
        if (success) {
            avatar.value = url
            userManager.updateAvatar(url)
        } else {
            Toasts.showToast(context, message)
        }
    }

    private suspend fun uploadPicture(uri: Uri, uploadCredential: UploadCredential) {
        // Returns silently when the Uri cannot be resolved to a path or the file does not exist,
        // leaving the avatar unchanged with no message.
        val path = FileUtils.INSTANCE.getPathFromUri(context, uri) ?: return
        val file = File(path)
        if (!file.exists()) return
        // The whole file is read into memory and sent as the body to the credential's upload URL.
        val body = file.readBytes().toRequestBody()
        val response = ApiManager.INSTANCE.userApi.uploadFile(uploadCredential.uploadURL, body)
        val success = response.isSuccess
        val message = response.message
        if (success) {
            // On success the credential's access URL, not the upload URL, is saved as the new
            // avatar.
            uploadCredential.accessURL.apply {
                updateUserAvatar(this)
            }
        } else {
            Toasts.showToast(context, message)
        }
    }

    fun startWeChatBind() {
        if (wechatBound.value == true) return

        AuthManager.INSTANCE.startAuth(context, AuthType.WeChat, object : AuthCallback {
            override fun onSuccess(code: String) {
                bindWeChat(code)
            }

            // Cancelling leaves the binding state as it was and shows nothing.
            override fun onCancel() {
            }
        })
    }
}
