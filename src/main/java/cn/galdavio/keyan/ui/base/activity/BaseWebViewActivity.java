/*
 * Base activity for screens that show a single page in an AppWebView. initLayout inflates the
 * layout, initViews wires the WebView through WebViewHelper with this activity as title, page and
 * file-chooser listener and adds the JS bridge, and onPostInit loads getUrl(). The page callbacks
 * drive the LoadingView: loading on start, a failure view on error, hidden when finished. The
 * loadFailed flag they keep decides whether Back walks the WebView history or leaves the screen,
 * and pause, resume and destroy are forwarded to the WebView.
 */
package cn.galdavio.keyan.ui.base.activity;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.databinding.DataBindingUtil;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.databinding.DetailWebBaseBinding;
import cn.galdavio.keyan.ui.widget.AppWebView;
import cn.galdavio.keyan.ui.widget.LoadingView;

import kotlin.jvm.internal.Intrinsics;

/**
 * 内置WebView的Activity基类
 */
public abstract class BaseWebViewActivity extends BaseActivity implements TitleListener, PageListener, WebActivityMarker, FileChooserListener {

    private boolean loadFailed;

    public JsBridge createJsBridge() {
        return new BasicJsApi(this);
    }

    @Override
    public boolean onFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return true;
    }

    @Override
    public void onFileSelected(Uri fileUri) {

    }

    public DetailWebBaseBinding binding;

    /**
     * Throws an UninitializedPropertyAccessException naming mBinding when called before initLayout
     * has assigned binding, so every view access in this class depends on initLayout running
     * first.
     */
    public final DetailWebBaseBinding getBinding() {
        if (binding != null) {
            return binding;
        }

        Intrinsics.throwUninitializedPropertyAccessException("mBinding");

        throw null;
    }

    public BaseWebViewActivity() {
        super(R.layout.activity_webview);
    }

    @Override
    public void initViews() {
        WebViewHelper.INSTANCE.setup(getWebView(), this,
                null, this, this, isJsBridgeEnabled());

        WebViewHelper.INSTANCE.addJsBridge(getWebView(), createJsBridge());

        // The retry listener gets the loading view and this activity.
        getBinding().loadingView.setOnClickListener(new RetryClickListener(getBinding().loadingView, this));
    }

    public boolean isJsBridgeEnabled() {
        return false;
    }

    public AppWebView getWebView() {
        AppWebView appWebView = getBinding().webView;
        Intrinsics.checkNotNullExpressionValue(appWebView, "mBinding.webView");
        return appWebView;
    }

    public abstract String getUrl();

    @Override
    public void onReceivedTitle(String title) {
        // An empty title leaves the current title in place.
        if ((title.length() == 0)) {
            return ;
        } else {
            setTitle(title);
        }
    }

    @Override
    public void initLayout() {
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_webview);
        if (binding != null) {
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        throw null;
    }

    @Override
    public void onPageStarted(String url) {
        // Each new load clears the failure mark, so Back uses the WebView history again.
        loadFailed = false;
        getBinding().loadingView.showLoading(null, 0, true, false);
    }

    @Override
    public void onLoadError(String url) {
        loadFailed = true;
        getBinding().loadingView.showFailed(null, R.string.json_null, true);
    }

    @Override
    public void onPageFinished(String url) {
        getBinding().loadingView.hide();
    }

    @Override
    public void onPageCommitVisible(String url) {
        // DoNothing
    }

    @Override
    public void onBackPressed() {
        // After a failed load Back closes the screen at once, even when the WebView still has
        // history to go back to.
        if (!loadFailed) {
            if (getWebView().canGoBack()) {
                getWebView().goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPostInit() {
        getWebView().loadUrl(getUrl());
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the activity's own destroy runs.
        WebViewHelper.INSTANCE.destroyWebView(getWebView());
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The WebView pauses before super.onPause and resumes after super.onResume, so it only
        // runs while the activity is resumed.
        WebViewHelper.INSTANCE.pauseWebView(getWebView());
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebViewHelper.INSTANCE.resumeWebView(getWebView());
    }
}
