/*
 * Copies the share model's description text to the system clipboard and reports success or failure
 * through AuthManager with a matching message string.
 */
package cn.galdavio.thirdparty.share.platform

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils

import cn.galdavio.thirdparty.AuthManager
import cn.galdavio.thirdparty.PlatformHandler
import cn.galdavio.thirdparty.ShareStrings
import cn.galdavio.thirdparty.m.ShareInfo

/**
 * 处理第三方复制到剪贴板功能
 * Handler for third-party clipboard sharing
 */
internal class ClipboardShareHandler(private val activity: Activity) : PlatformHandler {

    override fun handleModel(model: Parcelable?) {
        model as ShareInfo
        val content = model.description
        // A null or empty description counts as a failure, and nothing is written to the
        // clipboard.
        if (TextUtils.isEmpty(content)) {
            AuthManager.INSTANCE.finishSdkFailure(activity, true, ShareStrings.copyFailed)
        } else {
            // 复制内容到剪贴板
            val cmb = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The same text is used as both the clip label and the clip content.
            cmb.setPrimaryClip(ClipData.newPlainText(content, content))
            AuthManager.INSTANCE.finishSdkSuccess(activity, true, ShareStrings.copySuccess)
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // nothing
    }
}
