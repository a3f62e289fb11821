/*
 * Turns a parcelled pay model into a WeChat PayReq, hands it to the WeChat API and then closes the
 * hosting activity. The API client is created once per handler from the activity. handleModel
 * first checks that the WeChat app is installed. If it is not, it reports a pay error through
 * AuthManager and returns before the model is read. handleActivityResult does nothing, so this
 * class reports no pay outcome after the request is sent.
 */
package cn.galdavio.thirdparty.pay.wechat

import android.app.Activity
import android.content.Intent
import android.os.Parcelable

import cn.galdavio.thirdparty.ApiFactory
import cn.galdavio.thirdparty.AuthManager
import cn.galdavio.thirdparty.PlatformHandler
import cn.galdavio.thirdparty.ShareStrings
import cn.galdavio.thirdparty.WeChatCredentials
import cn.galdavio.thirdparty.pay.PayErrorInfo

import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * 处理第三方微信支付功能
 * Handler for third-party WeChat pay
 */
internal class WeChatPayHandler(private val activity: Activity) :
    PlatformHandler {

    companion object {
        /**
         * Error code and message passed to finishPayError when WeChat is not installed.
         */
        private val NOT_INSTALLED_ERROR = PayErrorInfo(-13000, "WeChat is not install")
    }

    private var api: IWXAPI = ApiFactory.instance.createWxApi(activity)

    override fun handleModel(model: Parcelable?) {
        if (!api.isWXAppInstalled) {
            AuthManager.INSTANCE.finishPayError(activity, true, ShareStrings.payFailure,
                NOT_INSTALLED_ERROR.errorCode, NOT_INSTALLED_ERROR.errorDesc)
            return
        }
        // A null argument, or one that is not a WeChatPayModel, makes this cast throw; after it,
        // model is used as WeChatPayModel.
        model as WeChatPayModel
        val request = PayReq()
        // The appId comes from the shared credentials, not from the model; every other field is
        // copied from the model unchanged.
        request.appId = WeChatCredentials.instance.appId
        request.partnerId = model.partnerId
        request.prepayId = model.prepayId
        request.nonceStr = model.nonceStr
        request.timeStamp = model.timeStamp
        request.packageValue = model.packageValue
        request.sign = model.sign
        request.extData = model.extData

        api.sendReq(request)
        // The activity finishes right after sending, without waiting for any response; the return
        // value of sendReq is ignored.
        activity.finish()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // nothing
    }
}
