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
        if (!javaScriptParams.isEmpty()) {
            List realParams = (List)(new ArrayList());

            for (Object p : javaScriptParams) {
                if (p instanceof String) {
                    realParams.add(org.json.JSONObject.quote(String.valueOf(p)));
                } else {
                    realParams.add(p);
                }
            }

            webView.loadUrl("javascript:" + javaScriptMethodName + "(" + TextUtils.join(",", (Iterable)realParams) + ")");
        } else {
            webView.loadUrl("javascript:" + javaScriptMethodName + "()");
        }
    }

    public static void setupWithDefaults(WebViewHelper helper, WebView webView2, PageListener pageListener2, ProgressListener processListener2, TitleListener titleListener2, FileChooserListener fileChooserListener2, boolean jsBridgeEnabled, int mask, Object marker) {
        if ((mask & 2) != 0) {
            pageListener2 = (PageListener)null;
        }

        if ((mask & 4) != 0) {
            processListener2 = (ProgressListener)null;
        }

        if ((mask & 8) != 0) {
            titleListener2 = (TitleListener)null;
        }

        if ((mask & 16) != 0) {
            fileChooserListener2 = (FileChooserListener)null;
        }

        if ((mask & 32) != 0) {
            jsBridgeEnabled = false;
        }

        helper.setup(webView2, pageListener2, processListener2, titleListener2, fileChooserListener2, jsBridgeEnabled);
    }

    private final void setChromeClient(WebView webView2, ProgressListener processListener2, TitleListener titleListener2, FileChooserListener fileChooserListener2) {
        webView2.setWebChromeClient(new AppWebChromeClient(processListener2, titleListener2, fileChooserListener2));
    }

    private final void setWebClient(WebView webView2, PageListener pageListener2, boolean jsBridgeEnabled) {
        webView2.setWebViewClient(new WebPageClient(pageListener2, jsBridgeEnabled));
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private final void applySettings(Context context, WebSettings settings2) {
        WebView.setWebContentsDebuggingEnabled(false);
        settings2.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        WebView.setWebContentsDebuggingEnabled(!"release".equals(BuildConfig.BUILD_TYPE));
        settings2.setMediaPlaybackRequiresUserGesture(false);
        settings2.setJavaScriptEnabled(true);
        settings2.setUseWideViewPort(true);
        settings2.setLoadWithOverviewMode(true);
        settings2.setBuiltInZoomControls(true);
        settings2.setDisplayZoomControls(false);
        settings2.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings2.setAppCacheEnabled(false);
        settings2.setAllowFileAccess(true);
        settings2.setDomStorageEnabled(true);
        settings2.setDatabaseEnabled(true);
    }

    public final void setup(WebView webView2, PageListener pageListener2, ProgressListener processListener2, TitleListener titleListener2, FileChooserListener fileChooserListener2, boolean jsBridgeEnabled) {
        Intrinsics.checkNotNullParameter(webView2, "webView");
        Context context = webView2.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "webView.context");
        WebSettings settings = webView2.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "webView.settings");
        this.applySettings(context, settings);
        this.setWebClient(webView2, pageListener2, jsBridgeEnabled);
        this.setChromeClient(webView2, processListener2, titleListener2, fileChooserListener2);
    }

    public final void destroyWebView(WebView webView2) {
        Intrinsics.checkNotNullParameter(webView2, "webView");
        webView2.removeJavascriptInterface("keyan");
        webView2.destroyDrawingCache();
        webView2.destroy();
    }

    public final void pauseWebView(WebView webView2) {
        Intrinsics.checkNotNullParameter(webView2, "webView");
        webView2.onPause();
        webView2.pauseTimers();
    }

    public final void resumeWebView(WebView webView2) {
        Intrinsics.checkNotNullParameter(webView2, "webView");
        webView2.onResume();
        webView2.resumeTimers();
    }

    private WebViewHelper() {
    }

    static {
        WebViewHelper instance = new WebViewHelper();
        INSTANCE = instance;
    }
}
