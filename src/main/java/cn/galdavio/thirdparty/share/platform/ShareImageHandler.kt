/*
 * Shares the image file named in the share model through the system share chooser, as an
 * ACTION_SEND of type image/jpeg, and then finishes the activity. A missing path is reported as a
 * failure instead.
 */
package cn.galdavio.thirdparty.share.platform

import android.app.Activity
import android.content.Intent
import android.os.Parcelable

import cn.galdavio.thirdparty.AuthManager
import cn.galdavio.thirdparty.PlatformHandler
import cn.galdavio.thirdparty.ShareStrings
import cn.galdavio.thirdparty.m.ShareInfo
import cn.galdavio.thirdparty.n.ImageUtils

/**
 * 处理第三方系统图片分享功能
 * Handler for third-party system image sharing
 */
internal class ShareImageHandler(private val activity: Activity) : PlatformHandler {

    override fun handleModel(model: Parcelable?) {
        model as ShareInfo
        // Without an image file nothing is shared, as a failure. The !! below relies on this check.
        if (model.imagePath.isNullOrEmpty()) {
            AuthManager.INSTANCE.finishSdkFailure(activity, true, ShareStrings.sdkFailure)
            return
        }
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/jpeg"
        // ImageUtils turns the file path into a Uri. The read-permission flag added below lets the
        // receiving app open that Uri.
        val uri = ImageUtils.getFileUri(activity, model.imagePath!!)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // The chooser title comes from a ShareStrings resource. The activity finishes at once, so
        // no result comes back and nothing is reported on success.
        activity.startActivity(Intent.createChooser(intent, activity.getString(ShareStrings.shareChooserTitle)))
        activity.finish()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // nothing
    }
}
