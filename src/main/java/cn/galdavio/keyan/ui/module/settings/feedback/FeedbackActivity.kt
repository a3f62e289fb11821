/*
 * Shows a web feedback page in the base WebView screen and lets that page upload images. On
 * post-init it POSTs a form-encoded body to the page URL with the user's name, avatar and id (each
 * with a fallback), device details and network type. When the page asks for a file, the WebView
 * callback is stored, storage permission is requested and the gallery picker is launched. The
 * picker result, a denial or a newer request then answers and clears that stored callback.
 */
package cn.galdavio.keyan.ui.module.settings.feedback

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.result.contract.ActivityResultContracts
import cn.galdavio.keyan.BuildConfig
import cn.galdavio.keyan.R
import cn.galdavio.keyan.common.wrap.UserLoader
import cn.galdavio.keyan.a.util.DeviceIdentifier
import cn.galdavio.keyan.a.util.DeviceInfo
import cn.galdavio.keyan.a.util.NetworkUtils
import cn.galdavio.keyan.ui.base.activity.BaseWebViewActivity
import cn.galdavio.keyan.ui.widget.TitleBarView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

@Route(path = "/app/settings/feedback")
class FeedbackActivity : BaseWebViewActivity() {

    /**
     * Holds at most one pending upload request from the page; it is set in onFileChooser, answered
     * and cleared by the picker result or a denial, and null when nothing is pending.
     */
    private var filePathCallback: ValueCallback<Array<out Uri?>?>? = null

    private val pickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result?.data
            val uri = data?.data
            // Only the single picked Uri is passed, wrapped in a one-element array because the
            // callback expects an array.
            if (uri != null) {
                filePathCallback?.onReceiveValue(arrayOf(uri))
            } else {
                // Cancelled or empty result: release the WebView's pending file request
                filePathCallback?.onReceiveValue(null)
            }
            // Cleared so a later result or denial cannot answer the same request twice.
            filePathCallback = null
        }

    override fun getUrl(): String {
        return "https://support.qq.com/product/YOUR_PRODUCT_ID"
    }

    override fun onPostInit() {
        val userLoader = UserLoader.getInstance()
        var nickname = userLoader.displayName
        if (nickname.isEmpty()) {
            nickname = "misstory_default"
        }
        // With an empty user id, the device identifier is sent as openid instead.
        var openid = userLoader.user._id
        if (openid.isEmpty()) {
            openid = DeviceIdentifier.getDeviceId(this)
        }
        var avatar = userLoader.user.avatar
        if (avatar == null) {
            avatar = "https://txc.qq.com/static/desktop/img/products/def-product-logo.png"
        }
        // Each value is URL-encoded and joined as key=value pairs with &, forming the body that
        // postUrl sends; a nickname "a b", for example, becomes nickname=a%20b, while
        // clientVersion is sent unencoded.
        val params = "nickname=${Uri.encode(nickname)}&avatar=${Uri.encode(avatar)}&openid=${Uri.encode(openid)}&clientInfo=${
            Uri.encode(DeviceInfo.INSTANCE.toJson())
        }&clientVersion=${BuildConfig.VERSION_NAME}&os=Android&osVersion=${
            Uri.encode(DeviceInfo.INSTANCE.osVersion)
        }&netType=${if (NetworkUtils.isWifi(this)) "wifi" else "net"}&imei=${
            Uri.encode(DeviceIdentifier.getDeviceId(this))
        }"
        // The same URL that getUrl returns receives params as the body of a POST request.
        webView.postUrl(getUrl(), params.toByteArray())
    }

    override fun initViews() {
        super.initViews()
        // The title bar is cast to TitleBarView, and its end action becomes a close button that
        // finishes the activity.
        getTitleBarView()?.apply {
            this as TitleBarView
            setActionButton(endAction1View, R.drawable.title_ic_close, R.color.black)
            setClickListener(endAction1View) { finish() }
        }
    }

    override fun onFileChooser(
        filePathCallback: ValueCallback<Array<out Uri?>?>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // A newer request first answers any older pending one with null, so that older request
        // does not stay open.
        if (this.filePathCallback != null) {
            this.filePathCallback?.onReceiveValue(null)
        }
        this.filePathCallback = filePathCallback
        XXPermissions.with(context).apply {
            permission(Permission.Group.STORAGE)
            request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    // The picker is launched only on grant; pickerLauncher above delivers its
                    // result to the stored callback.
                    pickerLauncher.launch(
                        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    )
                }

                // On denial, the pending request is answered with null and cleared, and then the
                // permission screen is opened for the denied permissions.
                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    super.onDenied(permissions, never)
                    this@FeedbackActivity.filePathCallback?.onReceiveValue(null)
                    this@FeedbackActivity.filePathCallback = null
                    XXPermissions.startPermissionActivity(this@FeedbackActivity, permissions)
                }
            })
        }
        // Returning true claims the request. The stored callback is answered later from
        // pickerLauncher's result, or with null when storage is refused.
        return true
    }
}
