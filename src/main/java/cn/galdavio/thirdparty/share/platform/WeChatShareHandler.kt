/*
 * Shares a ShareInfo to WeChat as a webpage link or an image. It goes to a chat session or to
 * moments, depending on the model's platform target. handleModel checks that WeChat is installed,
 * then buildAndSend picks the message kind from the target. buildAndSend then fills in the shared
 * title and description and picks the scene from the same target. It sends through an API client
 * created once per handler. The activity finishes after buildAndSend returns, including when
 * buildAndSend has already reported a failure.
 */
package cn.galdavio.thirdparty.share.platform

import android.app.Activity
import android.content.Intent
import android.os.Parcelable

import cn.galdavio.thirdparty.ApiFactory
import cn.galdavio.thirdparty.AuthManager
import cn.galdavio.thirdparty.PlatformHandler
import cn.galdavio.thirdparty.ShareStrings
import cn.galdavio.thirdparty.m.ShareInfo
import cn.galdavio.thirdparty.m.ShareTarget

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * 处理第三方微信分享功能
 * Handler for third-party WeChat share
 */
internal class WeChatShareHandler(private val activity: Activity) : PlatformHandler {

    private var api: IWXAPI = ApiFactory.instance.createWxApi(activity)

    private fun buildAndSend(info: ShareInfo) {
        var message: WXMediaMessage? = null
        when (info.platform) {
            // Link targets send a webpage object with the model's url, plus a thumbnail loaded
            // from the model.
            ShareTarget.WECHAT_SESSION, ShareTarget.WECHAT_MOMENT -> {
                val webpageObject = WXWebpageObject()
                webpageObject.webpageUrl = info.url
                message = WXMediaMessage(webpageObject)
                val thumbImage = info.loadThumb(activity)
                message.setThumbImage(thumbImage)
            }

            // Image targets send the image by file path, and no thumbnail is set.
            ShareTarget.WECHAT_SESSION_IMAGE, ShareTarget.WECHAT_MOMENT_IMAGE -> {
                val imageObject = WXImageObject()
                imageObject.setImagePath(info.imagePath)
                message = WXMediaMessage(imageObject)
            }

            else -> message = null
        }
        // Any other target leaves the message null and is reported as a failure before a request
        // is built.
        if (message == null) {
            AuthManager.INSTANCE.finishSdkFailure(activity, true, ShareStrings.sdkFailure)
            return
        }
        message.title = info.title
        message.description = info.description
        val req = SendMessageToWX.Req()
        // The transaction is the current time in milliseconds as a string, for example "12345".
        req.transaction = System.currentTimeMillis().toString()
        req.message = message
        // The scene follows the same grouping of targets: session targets use WXSceneSession and
        // moment targets use WXSceneTimeline. Only those four targets get past the null check, so
        // the else branch is not taken.
        req.scene = when (info.platform) {
            ShareTarget.WECHAT_SESSION, ShareTarget.WECHAT_SESSION_IMAGE -> SendMessageToWX.Req.WXSceneSession
            ShareTarget.WECHAT_MOMENT, ShareTarget.WECHAT_MOMENT_IMAGE -> SendMessageToWX.Req.WXSceneTimeline
            else -> Int.MIN_VALUE
        }
        api.sendReq(req)
    }

    override fun handleModel(model: Parcelable?) {
        if (!api.isWXAppInstalled) {
            AuthManager.INSTANCE.finishSdkFailure(activity, true, ShareStrings.wechatNotInstalled)
            return
        }
        model as ShareInfo
        buildAndSend(model)
        activity.finish()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // nothing
    }
}
