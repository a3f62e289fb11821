/*
 * Forwards page progress, title and file-chooser events to optional listeners given at
 * construction, and refuses every geolocation prompt. WebViewHelper.setup builds one from the
 * listeners it receives and installs it on the WebView.
 */
package cn.galdavio.keyan.ui.base.activity;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class AppWebChromeClient extends WebChromeClient {

    private final ProgressListener onProgressChangeListener;

    private final TitleListener onReceivedTitleListener;

    private final FileChooserListener onFileChooserListener;

    /**
     * Any listener may be null; that event is then ignored, or for file choosing it is left to the
     * default WebChromeClient handling.
     */
    public AppWebChromeClient(ProgressListener onProgressChangeListener, TitleListener onReceivedTitleListener, FileChooserListener onFileChooserListener) {
        this.onProgressChangeListener = onProgressChangeListener;
        this.onReceivedTitleListener = onReceivedTitleListener;
        this.onFileChooserListener = onFileChooserListener;
    }

    public AppWebChromeClient() {
        this(null, null, null);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // 针对定位授权的问题
        if (callback != null) {
            // Denies location access to the requesting origin, and with retain set to false the
            // answer is not remembered for later requests.
            callback.invoke(origin, false, false);
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ProgressListener listener = onProgressChangeListener;
        if (listener != null) {
            listener.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        TitleListener listener = onReceivedTitleListener;
        if (listener != null) {
            listener.onReceivedTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        FileChooserListener listener = onFileChooserListener;
        if (listener != null) {
            // If the listener returns true, it takes over filePathCallback and must invoke it,
            // with null when the user cancels. If it returns false, WebView treats the chooser as
            // not shown.
            return listener.onFileChooser(filePathCallback, fileChooserParams);
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
