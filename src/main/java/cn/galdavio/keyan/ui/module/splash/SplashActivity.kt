/*
 * Gates app startup on privacy-policy consent. Once the activity is resumed it schedules a
 * remote-config fetch, then either waits one second and proceeds, or shows a policy dialog whose
 * agree button stores consent and proceeds the same way. Proceeding always initializes analytics,
 * logs OPEN_APP, opens home and finishes this activity.
 */
package cn.galdavio.keyan.ui.module.splash

import android.graphics.Color
import android.webkit.WebView
import app.view.DisplayUtils
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import cn.galdavio.keyan.R
import cn.galdavio.keyan.common.wrap.AppPrefs
import cn.galdavio.keyan.component.worker.RemoteConfigWorker
import cn.galdavio.keyan.router.Navigator
import cn.galdavio.keyan.darkmode.DarkModeManager
import cn.galdavio.keyan.analytics.AnalyticsHub
import cn.galdavio.keyan.ui.base.activity.BaseActivity
import cn.galdavio.keyan.ui.base.activity.WebViewHelper
import cn.galdavio.keyan.ui.widget.AppWebView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.coroutines.delay

@Route(path = "/app/splash")
class SplashActivity : BaseActivity(R.layout.activity_splash) {
    override fun initViews() {
    }

    override fun onPostInit() {
        super.onPostInit()
        // launchWhenResumed runs the block only while the activity is at least resumed and
        // suspends it otherwise, so the one-second delay does not advance in the background.
        lifecycleScope.launchWhenResumed {
            RemoteConfigWorker.scheduleFetch(0L)
            if (AppPrefs.getInstance().isAgreePolicy) {
                delay(1000)

                initSdksAndTrackOpen()

                navigateToMain()
            } else {
                showPrivacyDialog()
            }
        }
    }

    /**
     * Analytics must be initialized before the event is tracked; this is reached only once consent
     * is stored or already set.
     */
    private fun initSdksAndTrackOpen() {
        AnalyticsHub.INSTANCE.init(this)
        AnalyticsHub.INSTANCE.trackEvent(this, "OPEN_APP", null)
    }

    /**
     * Finishing removes the splash from the back stack, so back from home does not return here.
     */
    private fun navigateToMain() {
        Navigator.openHome()
        // 跳转之后 直接finish
        this.finish()
    }

    private fun showPrivacyDialog() {
        MaterialDialog(this).show {
            customView(R.layout.dialog_privacy)
            val appWebView: AppWebView = requireViewById(R.id.web_view)
            appWebView.setBackgroundColor(Color.TRANSPARENT)
            val layoutParams = appWebView.layoutParams
            layoutParams.height = DisplayUtils.getScreenHeight(appWebView.context) / 2
            WebViewHelper.INSTANCE.setup(appWebView, null, null, null, null, false)
            appWebView.webViewClient = SplashWebViewClient(appWebView, this@SplashActivity)
            appWebView.loadUrl("file:///android_asset/html/privacy.html")
            // Back press and outside taps are both disabled, so the dialog closes only through one
            // of its two buttons.
            cancelable(false)
            cancelOnTouchOutside(false)
            negativeButton(R.string.action_disagree) {
                finish()
            }
            positiveButton(R.string.action_agree) {
                // Storing the flag first makes later launches take the delayed path in onPostInit
                // instead of showing this dialog again.
                AppPrefs.getInstance().isAgreePolicy = true
                initSdksAndTrackOpen()
                navigateToMain()
            }
        }
    }

    class SplashWebViewClient(
        private val appWebView: AppWebView,
        private val activity: SplashActivity
    ) : WebViewClient() {
        /**
         * After the local policy page loads, its loadCss JavaScript function receives the CSS
         * string from DarkModeManager's provider for the activity context.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            WebViewHelper.INSTANCE.callJsMethod(
                appWebView,
                "loadCss",
                listOf(DarkModeManager.provider.obtain(activity.context).getCss())
            )
        }

    }
}
