/*
 * Turns the first GraphQL error of an Apollo response into a localized message by matching its
 * text to a KeyanError constant and letting that constant run its side effects. The message text,
 * minus a "KeyanError." prefix, must equal a constant name. An error that cannot be mapped
 * produces no message; instead it sends an API_ERROR analytics event carrying the response's x-
 * headers and all of its errors as JSON.
 */
package cn.galdavio.keyan.api.error

import android.content.Context

import androidx.annotation.StringRes

import cn.galdavio.common.wrap.gson.GsonHelper
import cn.galdavio.keyan.AppApplication
import cn.galdavio.keyan.R
import cn.galdavio.keyan.analytics.AnalyticsHub
import cn.galdavio.keyan.analytics.EventParams
import cn.galdavio.keyan.common.wrap.UserLoader
import cn.galdavio.keyan.router.Navigator

import com.apollographql.apollo.api.Response

import java.util.Locale

object ApiErrors {
    /**
     * Returns null when there are no errors or the first one cannot be mapped. Example:
     * "KeyanError.UserAuth" becomes "UserAuth", whose handle logs out and opens login, and the
     * result is the string for R.string.error_login_invalid.
     */
    suspend fun <T> toErrorMessage(response: Response<T>): String? {
        var errorMessage: String? = null
        // Headers of the underlying HTTP response, if the execution context carries one
        val headers = response.executionContext[com.apollographql.apollo.http.OkHttpExecutionContext.KEY]?.response?.headers
        val errors = response.errors
        errors?.getOrNull(0)?.let {
            val errorType = it.message.replace("KeyanError.", "")
            try {
                val error = KeyanError.valueOf(errorType)
                val handledError = error.handle(AppApplication.getInstance())
                errorMessage = AppApplication.getInstance().getString(handledError.resId)
            } catch (e: Exception) {
                val params = EventParams()
                headers?.forEach { header ->
                    if (header.first.startsWith("x-", ignoreCase = true)) {
                        // Header names are lowercased so the params keys are consistent whatever
                        // case the server sent.
                        params.put(header.first.lowercase(Locale.getDefault()), header.second)
                    }
                }
                params.put("errors", GsonHelper.instance.toJson(response.errors))
                AnalyticsHub.INSTANCE.trackEvent(
                    AppApplication.getInstance(),
                    "API_ERROR", params
                )
            }
        }
        return errorMessage
    }

    /**
     * Each constant pairs a server error with the string resource shown for it; toErrorMessage
     * reads the resId of the constant that handle returns.
     */
    enum class KeyanError(code: String, @param:StringRes val resId: Int) {
        UNKNOWN("KeyanError.UNKNOWN", R.string.error_unknown),
        NotImp("KeyanError.NotImp", R.string.error_server_busy),
        Query("KeyanError.Query", R.string.error_query),
        UserAuth("KeyanError.UserAuth", R.string.error_login_invalid) {
            override fun handle(context: Context): KeyanError {
                UserLoader.getInstance().logout()
                Navigator.openLogin()
                return super.handle(context)
            }
        },
        UserNotFound("KeyanError.UserNotFound", R.string.error_user_not_exist),
        UserId("KeyanError.UserId", R.string.error_user_id),
        UserConfirm("KeyanError.UserConfirm", R.string.error_user_confirm),
        UserBlocked("KeyanError.UserBlocked", R.string.error_user_blocked),
        UserPassMissmatch("KeyanError.UserPassMissmatch", R.string.error_password_incorrect),
        UserPhoneForamt("UserPhoneForamt", R.string.error_phone_format),
        UserPhoneCode("KeyanError.UserPhoneCode", R.string.error_phone_code_verify),
        UserWechatCode("KeyanError.UserWechatCode", R.string.error_weixin_code_verify),
        AlreadyBindCode("KeyanError.AlreadyBindCode", R.string.error_already_bind),
        UserPhoneVerifyFrequent("KeyanError.UserPhoneVerifyFrequent", R.string.error_phone_verify_frequent);

        /**
         * Default handling has no side effects and keeps the same constant; an override may act
         * first and return a different constant.
         */
        open fun handle(context: Context): KeyanError {
            return this
        }
    }
}
