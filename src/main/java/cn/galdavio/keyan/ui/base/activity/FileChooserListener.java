/*
 * Callback that handles a WebView file-chooser request; its boolean result becomes the return
 * value of AppWebChromeClient.onShowFileChooser.
 */
package cn.galdavio.keyan.ui.base.activity;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface FileChooserListener {
    boolean onFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
