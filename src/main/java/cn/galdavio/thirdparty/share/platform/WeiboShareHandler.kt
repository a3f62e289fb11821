/*
 * Shares a ShareInfo to Weibo as one multi-message, carrying text, an optional image and an
 * optional webpage card, and then relays the outcome. handleModel checks that Weibo is installed,
 * builds the message and calls shareMessage. Unlike the other handlers, it does not finish the
 * activity itself. The result comes back through handleActivityResult, which passes the intent to
 * doResultIntent with this object as the WbShareCallback. The three callbacks report cancel,
 * success or failure through AuthManager.
 */
package cn.galdavio.thirdparty.share.platform

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Parcelable

import cn.galdavio.thirdparty.ApiFactory
import cn.galdavio.thirdparty.AuthManager
import cn.galdavio.thirdparty.PlatformHandler
import cn.galdavio.thirdparty.ShareStrings
import cn.galdavio.thirdparty.m.ShareInfo

import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.share.WbShareCallback

import java.io.ByteArrayOutputStream
import java.util.UUID

/**
 * 处理第三方微博分享功能
 * Handler for third-party weibo share
 */
internal class WeiboShareHandler(private val activity: Activity) :
    PlatformHandler, WbShareCallback {

    private var api: IWBAPI = ApiFactory.instance.createWeiboApi(activity)

    override fun handleModel(model: Parcelable?) {
        if (!api.isWBAppInstalled) {
            AuthManager.INSTANCE.finishSdkFailure(activity, true, ShareStrings.weiboNotInstalled)
            return
        }
        model as ShareInfo
        val weiboMessage = WeiboMultiMessage()
        val textObject = TextObject()
        // A null description becomes an empty string, so the text part is always set.
        textObject.text = model.description ?: ""
        weiboMessage.textObject = textObject

        val image = model.loadImage()
        // The image part is added only when loadImage returns a bitmap; otherwise it stays null.
        val imageObject = if (image != null) {
            ImageObject().apply {
                setImageData(image)
            }
        } else {
            null
        }
        weiboMessage.imageObject = imageObject

        val url = model.url
        // The webpage card is added only when the url is non-null. Its title and description
        // fields fall back to "" when the model's values are null.
        val msgObj = if (url != null) {
            WebpageObject().apply {
                title = model.title ?: ""
                description = model.description ?: ""
                defaultText = model.description ?: ""
                actionUrl = url
                // A random UUID with its hyphens removed, which gives 32 hex characters.
                identify = UUID.randomUUID().toString().replace("-", "")
                val thumbImage = model.loadThumb(activity)
                thumbData = if (thumbImage != null) {
                    // The thumbnail is compressed to JPEG at quality 85 into a byte array; use
                    // closes the stream afterwards.
                    ByteArrayOutputStream().use { byteOutStream ->
                        thumbImage.compress(Bitmap.CompressFormat.JPEG, 85, byteOutStream)
                        byteOutStream.toByteArray()
                    }
                } else {
                    null
                }
            }
        } else {
            null
        }
        weiboMessage.mediaObject = msgObj
        api.shareMessage(activity, weiboMessage, true)
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // With null data there is no result to parse, so the activity just finishes and no outcome
        // is reported.
        if (data != null) {
            api.doResultIntent(data, this)
        } else {
            activity.finish()
        }
    }

    override fun onCancel() {
        AuthManager.INSTANCE.finishSdkCancel(activity, true, ShareStrings.sdkCancel)
    }

    override fun onComplete() {
        AuthManager.INSTANCE.finishSdkSuccess(activity, true, ShareStrings.sdkSuccess)
    }

    /**
     * The UiError details are not passed on; every error is reported with the same failure string.
     */
    override fun onError(e: UiError?) {
        AuthManager.INSTANCE.finishSdkFailure(activity, true, ShareStrings.sdkFailure)
    }
}
