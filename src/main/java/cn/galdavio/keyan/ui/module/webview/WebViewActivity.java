/*
 * Browser screen at /app/web/browser that loads the url passed in its intent, shows a title bar
 * unless is_show_title_bar is false, and exposes CommonJsApi to page script. After each page
 * finishes loading, it calls the page's loadCss function with the CSS text from DarkModeManager.
 */
package cn.galdavio.keyan.ui.module.webview;

import android.content.Intent;
import android.graphics.Color;

import cn.galdavio.keyan.darkmode.DarkModeManager;
import cn.galdavio.keyan.ui.base.activity.JsBridge;
import cn.galdavio.keyan.ui.base.activity.BaseWebViewActivity;
import cn.galdavio.keyan.ui.base.activity.WebViewHelper;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 网页浏览页
 */
@Route(path = "/app/web/browser")
public final class WebViewActivity extends BaseWebViewActivity {
    /**
     * 网页地址
     */
    @Autowired
    public String url = "";

    /**
     * 是否显示标题
     */
    @Autowired(name = "is_show_title_bar")
    public boolean isShowToolBar = true;

    @Override
    public void handleIntent(final Intent intent) {
        // Fills url and isShowToolBar from the intent. getUrl and useTitleBar return these fields,
        // so they fall back to "" and true when the extras are missing.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        // A transparent WebView background lets the activity's background show wherever the page
        // draws nothing.
        getWebView().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public JsBridge createJsBridge() {
        return new CommonJsApi(this);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean useTitleBar() {
        return isShowToolBar;
    }

    @Override
    public void onPageFinished(final String url) {
        super.onPageFinished(url);
        final DarkModeManager darkModeManager = DarkModeManager.provider.obtain(this);
        // loadCss is called with a single argument, the CSS string that DarkModeManager provides
        // for this activity.
        WebViewHelper.INSTANCE.callJsMethod(getWebView(), "loadCss", kotlin.collections.CollectionsKt.listOf(darkModeManager.getCss()));
    }
}
