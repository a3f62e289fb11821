/*
 * Callback that receives each page title reported to AppWebChromeClient.
 */
package cn.galdavio.keyan.ui.base.activity;

public interface TitleListener {

    /**
     * 修改标题
     */
    void onReceivedTitle(String title);
}
