/*
 * Callback that receives each WebView load-progress update from AppWebChromeClient.
 */
package cn.galdavio.keyan.ui.base.activity;

import android.webkit.WebView;

public interface ProgressListener {
    /**
     * 修改进度
     */
    void onProgressChanged(WebView view, int progress);
}
