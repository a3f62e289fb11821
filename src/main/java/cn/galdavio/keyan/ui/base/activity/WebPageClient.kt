/*
 * WebViewClient that reports page progress to an optional listener and decides where each
 * navigation goes. onPageStarted clears the main-frame error flag, and onReceivedError sets it
 * when a main-frame request fails. onPageFinished then reports either success, or a load error
 * after clearing the page. Links are routed by kind: in-app paths on the main site go through
 * ARouter, other http(s) links open in the browser or load in place depending on useNativeRouter,
 * and one fixed app scheme is handed to the system as an ACTION_VIEW intent. An SSL error always
 * cancels the load once the user closes a dialog that cannot be dismissed any other way.
 */
package cn.galdavio.keyan.ui.base.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.galdavio.keyan.R
import cn.galdavio.keyan.router.Navigator
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Locale

class WebPageClient(private val listener: PageListener?,
                    private val useNativeRouter: Boolean) : WebViewClient() {

    private var hasMainFrameError: Boolean = false

    private fun isHttpUrl(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val scheme = Uri.parse(url).scheme?.lowercase(Locale.ROOT)
        return scheme == "http" || scheme == "https"
    }

    private fun isMainSiteAppUrl(url: String): Boolean {
        if (!isHttpUrl(url)) {
            return false
        }
        val uri = Uri.parse(url)
        val host = uri.host?.lowercase(Locale.ROOT) ?: return false
        if (host != "www.main-site.example") {
            return false
        }
        return Uri.parse(url).path?.startsWith("/app") == true
    }

    private fun isWeixinUrl(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        return url.startsWith("weixin://")
    }

    private fun clearPage(view: WebView) {
        view.stopLoading()
        view.clearView()
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // onPageCommitVisible is reported after either branch, so the listener gets it even for a
        // failed load.
        if (!hasMainFrameError) listener?.onPageFinished(url)
        else {
            clearPage(view)
            listener?.onLoadError(url)
        }

        listener?.onPageCommitVisible(url)
    }

    override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
        super.onPageStarted(view, url, bitmap)
        hasMainFrameError = false
        listener?.onPageStarted(url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?,
                                 error: WebResourceError?) {
        super.onReceivedError(view, request, error)

        // Only a main-frame failure marks the page as failed, and onPageFinished checks this flag.
        if (request?.isForMainFrame == true) {
            hasMainFrameError = true
        } else {
            listener?.onFileSelected(request?.url)
        }
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        val context: Context = view.context
        MaterialDialog(context).apply {
            message(R.string.ssl_error_hint)
            positiveButton(R.string.confirm) {
                handler.cancel()
                it.dismiss()
            }
            negativeButton(R.string.cancel) {
                handler.cancel()
                it.dismiss()
            }
            cancelable(false)
            cancelOnTouchOutside(false)
        }.show()
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // In-app pages of the main site are opened through the router, failures are swallowed
        if (isMainSiteAppUrl(request.url.toString())) {
            runCatching {
                // Opens the route for a result with request code 1000. It assumes the WebView's
                // context is a BaseActivity, and runCatching swallows any failure, including a
                // failed cast.
                ARouter.getInstance().build(request.url).navigation(view.context as BaseActivity, 1000)
            }
            // Returns true whether or not the navigation worked, so the WebView never loads this
            // URL itself.
            return true
        } else if (isHttpUrl(request.url.toString())) {
            if (useNativeRouter) {
                Navigator.openWebBrowser(request.url.toString())
                return true
            } else {
                view.loadUrl(request.url.toString())
                return false
            }
        } else if (isWeixinUrl(request.url.toString())) {
            runCatching {
                val intent = Intent(Intent.ACTION_VIEW, request.url)
                view.context.startActivity(intent)
            }
            return true
        }
        // URLs with any other scheme fall through to the default handling.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
