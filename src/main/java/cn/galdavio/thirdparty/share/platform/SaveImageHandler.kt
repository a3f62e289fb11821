/*
 * Saves the share model's image under a name built from the current time, then reports success or
 * failure through AuthManager.
 */
package cn.galdavio.thirdparty.share.platform

import android.app.Activity
import android.content.Intent
import android.os.Parcelable

import cn.galdavio.thirdparty.AuthManager
import cn.galdavio.thirdparty.PlatformHandler
import cn.galdavio.thirdparty.ShareStrings
import cn.galdavio.thirdparty.m.ShareInfo
import cn.galdavio.thirdparty.n.ImageSaver

/**
 * 处理第三方保存图片功能
 * Handler for third-party save image
 */
internal class SaveImageHandler(private val activity: Activity) : PlatformHandler {

    /**
     * 根据当前时间生成文件名
     */
    private fun createFileName() = "Misstory-" + System.currentTimeMillis()

    override fun handleModel(model: Parcelable?) {
        model as ShareInfo
        val image = model.loadImage()
        // A recycled bitmap cannot be drawn or compressed, so it is treated the same as a missing
        // one.
        if (image != null && !image.isRecycled) {
            // For example, a millisecond value of 12345 gives "Misstory-12345". The same string is
            // passed for both name arguments of saveImage.
            val fileName = createFileName()
            ImageSaver.instance.saveImage(activity, image, fileName, fileName)
            // Success is reported as soon as saveImage returns; its outcome is not checked here.
            AuthManager.INSTANCE.finishSdkSuccess(activity, true, ShareStrings.saveImageSuccess)
        } else {
            AuthManager.INSTANCE.finishSdkFailure(activity, true, ShareStrings.saveImageFailed)
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // nothing
    }
}
