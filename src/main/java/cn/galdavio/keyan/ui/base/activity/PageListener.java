/*
 * Callbacks for page load events, each receiving the page URL, plus a file-selection callback;
 * WebViewHelper.setup passes an implementation to WebPageClient.
 */
package cn.galdavio.keyan.ui.base.activity;

import android.net.Uri;

public interface PageListener {
    /**
     * 页面开始加载
     */
    void onPageStarted(String url);

    /**
     * 页面加载失败
     */
    void onLoadError(String url);

    /**
     * 页面加载成功
     */
    void onPageFinished(String url);

    void onPageCommitVisible(String url);

    /**
     * 选中文件
     */
    void onFileSelected(Uri fileUri);
}
