/*
 * Sends the share model's title and description as plain text through the system share chooser and
 * then finishes the activity; no outcome is reported through AuthManager.
 */
package cn.galdavio.thirdparty.share.platform

import android.app.Activity
import android.content.Intent
import android.os.Parcelable

import cn.galdavio.thirdparty.PlatformHandler
import cn.galdavio.thirdparty.ShareStrings
import cn.galdavio.thirdparty.m.ShareInfo

/**
 * 处理第三方系统正文分享功能
 * Handler for third-party system text sharing
 */
internal class TextShareHandler(private val activity: Activity) : PlatformHandler {

    override fun handleModel(model: Parcelable?) {
        model as ShareInfo
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // A subject is added only when the title is non-null and non-empty.
        model.title?.let {
            if (it.isNotEmpty()) {
                intent.putExtra(Intent.EXTRA_SUBJECT, it)
            }
        }
        // The description is put as the text even when it is null.
        intent.putExtra(Intent.EXTRA_TEXT, model.description)

        activity.startActivity(Intent.createChooser(intent, activity.getString(ShareStrings.shareChooserTitle)))
        activity.finish()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // nothing
    }
}
