/*
 * Drives a login screen that signs in by phone and verification code, binds a phone to the current
 * account, or signs in through WeChat authorization. The view writes phoneNumber and codeNumber,
 * and reads timerRunning, sendCodeText and loginSuccess. login() checks both inputs and then calls
 * phoneBind or phoneLogin according to isBindMode. sendCode() requests a code and may start the
 * countdown. Each successful path ends by setting loginSuccess to true.
 */
package cn.galdavio.keyan.ui.module.user.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.galdavio.keyan.R
import cn.galdavio.keyan.a.toast.Toasts
import cn.galdavio.keyan.a.util.ShareUtil
import cn.galdavio.keyan.apolloserver.type.BindType
import cn.galdavio.keyan.common.wrap.UserLoader
import cn.galdavio.keyan.repository.ApiManager
import cn.galdavio.keyan.ui.base.vm.BaseViewModel
import cn.galdavio.thirdparty.AuthManager
import cn.galdavio.thirdparty.auth.AuthCallback
import cn.galdavio.thirdparty.auth.AuthType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 登录页面ViewModel
 *
 * @param isBindMode 是否为绑定模式（true=手机号绑定，false=正常登录）
 */
class LoginViewModel(val isBindMode: Boolean) : BaseViewModel() {

    /**
     * 页面状态字段
     */
    val phoneNumber = MutableLiveData<String>()  // 手机号输入
    val codeNumber = MutableLiveData<String>()   // 验证码输入
    val timerRunning = MutableLiveData<Boolean>()  // 定时器运行状态
    val sendEnabled = MutableLiveData(true)      // 发送验证码按钮是否可用
    /**
     * Holds the idle label; startTimer replaces it with "Ns" text and restores this same resource
     * string when the countdown ends.
     */
    val sendCodeText = MutableLiveData(context.getString(R.string.send_code))  // 发送验证码按钮文本
    val loginSuccess = MutableLiveData(false)    // 登录成功标志

    /**
     * No data is loaded up front; every request is triggered by a user action.
     */
    override suspend fun loadData() {}

    /**
     * 微信登录
     *
     * 调用后端接口，使用微信授权码登录
     *
     * @param code 微信授权码
     */
    private fun weChatLogin(code: String) {
        viewModelScope.launch {
            val result = ApiManager.INSTANCE.getUserApi().loginWithWeChat(code)
            if (result.isSuccess() && result.data != null) {
                // The user comes from the loginWithThird field, not from a WeChat-specific field,
                // and is stored before loginSuccess is raised.
                val user = result.data.loginWithThird.fragments.userNode
                // 保存用户信息
                UserLoader.getInstance().saveUser(user)
                Toasts.showToast(context, null, R.string.login_success)
                loginSuccess.value = true
            } else {
                Toasts.showToast(context, result.message)
            }
        }
    }

    /**
     * 登录按钮点击事件
     *
     * 验证输入后根据模式调用相应接口：
     * - 绑定模式：调用bindAccount接口
     * - 登录模式：调用loginWithPhone接口
     */
    fun login() {
        // 验证手机号
        val phone = phoneNumber.value ?: ""
        if (!ShareUtil.isValidPhone(phone)) {
            Toasts.showToast(context, null, R.string.invalid_phone)
            return
        }

        // 验证验证码
        val code = codeNumber.value ?: ""
        if (!ShareUtil.isValidCode(code)) {
            Toasts.showToast(context, null, R.string.invalid_code)
            return
        }

        // The requests run only after both checks pass, which is why phoneBind and phoneLogin can
        // read the LiveData values with !!.
        viewModelScope.launch {
            if (isBindMode) {
                // 绑定模式：绑定手机号到当前账号
                phoneBind()
            } else {
                // 登录模式：使用手机号和验证码登录
                phoneLogin()
            }
        }
    }

    /**
     * 绑定手机号
     *
     * 调用bindAccount接口，type参数为PHONE
     */
    private suspend fun phoneBind() {
        val result = ApiManager.INSTANCE.getUserApi().bindAccount(
            phoneNumber.value!!,
            codeNumber.value!!,
            BindType.PHONE
        )
        if (result.isSuccess()) {
            // 更新本地用户绑定状态
            UserLoader.getInstance().addAuthType(BindType.PHONE)
            Toasts.showToast(
                context,
                null,
                if (isBindMode) R.string.bind_success else R.string.login_success
            )
            loginSuccess.value = true
        } else {
            Toasts.showToast(context, result.message)
        }
    }

    /**
     * 手机号登录
     *
     * 调用loginWithPhone接口，直接返回用户信息
     */
    private suspend fun phoneLogin() {
        // The backend returns the user directly, so no separate user fetch follows.
        val result = ApiManager.INSTANCE.getUserApi().loginWithPhone(
            phoneNumber.value!!,
            codeNumber.value!!
        )
        if (result.isSuccess() && result.data != null) {
            val user = result.data.loginWithPhone.fragments.userNode
            // 保存用户信息
            UserLoader.getInstance().saveUser(user)
            // Unlike the WeChat path, a phone login shows no success toast.
            loginSuccess.value = true
        } else {
            Toasts.showToast(context, result.message)
        }
    }

    /**
     * 发送验证码
     *
     * 验证手机号后调用phoneCode接口发送验证码，成功后开始60秒倒计时
     */
    fun sendCode() {
        val phone = phoneNumber.value
        // A null or invalid phone is rejected before any network call, so no code is requested and
        // no timer starts.
        if (phone == null || !ShareUtil.isValidPhone(phone)) {
            Toasts.showToast(context, null, R.string.invalid_phone)
            return
        }

        // 发送验证码，成功后开始60秒倒计时
        viewModelScope.launch {
            val result = ApiManager.INSTANCE.getUserApi().getPhoneCode(phone)
            if (result.isSuccess() && result.data != null) {
                Toasts.showToast(context, null, R.string.code_sent)
                // The countdown starts only when phoneCode is exactly true; a false or null value
                // still gets the code_sent toast.
                if(result.data.phoneCode == true){
                    startTimer()
                }
            } else {
                Toasts.showToast(context, result.message)
            }
        }
    }

    /**
     * 启动60秒倒计时器
     *
     * 倒计时期间timerRunning为true，每秒更新按钮文本
     * 倒计时结束后恢复按钮状态
     */
    private suspend fun startTimer() {
        // startTimer suspends the coroutine that sendCode launched for the whole countdown.
        // Cancelling viewModelScope stops the countdown before the label is restored.
        timerRunning.value = true

        var timeLeft = 60
        // Trace: timeLeft starts at 60, is decremented before each display, and the loop exits at
        // 1. The label shows 59s down to 1s over 59 one-second waits.
        while (timeLeft > 1) {
            timeLeft--
            // 更新按钮文本
            sendCodeText.value = "${timeLeft}s"
            delay(1000)
        }

        // 倒计时结束，恢复按钮状态
        timerRunning.value = false
        sendCodeText.value = context.getString(R.string.send_code)
    }

    /**
     * 微信登录按钮点击事件
     *
     * 启动微信授权流程，获取授权码后调用登录接口
     */
    fun loginWithWeChat() {
        // onSuccess passes the authorization code to weChatLogin. onCancel does nothing, so a
        // cancelled authorization leaves the screen unchanged without a message.
        AuthManager.INSTANCE.startAuth(context, AuthType.WeChat, object : AuthCallback {
            override fun onSuccess(code: String) {
                weChatLogin(code)
            }

            override fun onCancel() {}
        })
    }
}
