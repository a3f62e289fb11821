/*
 * Singleton that configures, drives and tears down WebViews. setup applies fixed WebSettings, then
 * installs a WebPageClient and an AppWebChromeClient built from the caller's listeners.
 * addJsBridge and destroyWebView add and remove the same interface name, keyan. callJsMethod runs
 * script by loading a javascript: URL.
 */
package cn.galdavio.keyan.ui.base.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.galdavio.keyan.BuildConfig;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewHelper {

    /**
     * The only instance, created in the static initializer; the constructor is private.
     */
    public static final WebViewHelper INSTANCE;

    public final void addJsBridge(WebView webView, JsBridge bridge) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(bridge, "bridge");
        webView.addJavascriptInterface(bridge, "keyan");
    }

    public final void callJsMethod(WebView webView, String javaScriptMethodName, List<? extends Object> javaScriptParams) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(javaScriptMethodName, "javaScriptMethodName");
        Intrinsics.checkNotNullParameter(javaScriptParams, "javaScriptParams");
        // Strings are quoted and escaped as JSON string literals, and other values are joined in
        // their toString form. For example, show with ["a", 2] gives javascript:show("a",2), while
        // an empty list gives javascript:show().
        if (!javaScriptParams.isEmpty()) {
            List realParams = new ArrayList();

            for (Object p : javaScriptParams) {
                if (p instanceof String) {
                    realParams.add(org.json.JSONObject.quote(String.valueOf(p)));
                } else {
                    realParams.add(p);
                }
            }

            webView.loadUrl("javascript:" + javaScriptMethodName + "(" + TextUtils.join(",", realParams) + ")");
        } else {
            webView.loadUrl("javascript:" + javaScriptMethodName + "()");
        }
    }

    private final void setChromeClient(WebView webView, ProgressListener progressListener, TitleListener titleListener, FileChooserListener fileChooserListener) {
        webView.setWebChromeClient(new AppWebChromeClient(progressListener, titleListener, fileChooserListener));
    }

    private final void setWebClient(WebView webView, PageListener pageListener, boolean jsBridgeEnabled) {
        webView.setWebViewClient(new WebPageClient(pageListener, jsBridgeEnabled));
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private final void applySettings(Context context, WebSettings settings) {
        WebView.setWebContentsDebuggingEnabled(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Web-contents debugging ends up on for every build type except release; this setting
        // applies to all WebViews in the process.
        WebView.setWebContentsDebuggingEnabled(!"release".equals(BuildConfig.BUILD_TYPE));
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(false);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
    }

    /**
     * Settings are applied before the clients are installed, and each setter replaces any client
     * set earlier.
     */
    public final void setup(WebView webView, PageListener pageListener, ProgressListener progressListener, TitleListener titleListener, FileChooserListener fileChooserListener, boolean jsBridgeEnabled) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        Context context = webView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "webView.context");
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "webView.settings");
        this.applySettings(context, settings);
        this.setWebClient(webView, pageListener, jsBridgeEnabled);
        this.setChromeClient(webView, progressListener, titleListener, fileChooserListener);
    }

    /**
     * Removes the interface added by addJsBridge; the WebView must not be used after destroy().
     */
    public final void destroyWebView(WebView webView) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        webView.removeJavascriptInterface("keyan");
        webView.destroyDrawingCache();
        webView.destroy();
    }

    /**
     * pauseTimers halts JavaScript timers for every WebView in the process, not only this one,
     * until resumeWebView calls resumeTimers.
     */
    public final void pauseWebView(WebView webView) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        webView.onPause();
        webView.pauseTimers();
    }

    public final void resumeWebView(WebView webView) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        webView.onResume();
        webView.resumeTimers();
    }

    private WebViewHelper() {
    }

    static {
        INSTANCE = new WebViewHelper();
    }
}
