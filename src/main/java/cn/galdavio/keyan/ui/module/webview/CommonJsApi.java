/*
 * JavaScript bridge for WebViewActivity pages that extends BasicJsApi. It keeps the
 * WebActivityMarker it was built with and exposes toMobileSystemSetting and share to page script.
 */
package cn.galdavio.keyan.ui.module.webview;

import android.webkit.JavascriptInterface;

import cn.galdavio.keyan.ui.base.activity.BasicJsApi;
import cn.galdavio.keyan.ui.base.activity.WebActivityMarker;

public class CommonJsApi extends BasicJsApi {
    private final WebActivityMarker marker;

    public CommonJsApi(final WebActivityMarker marker) {
        super(marker);
        this.marker = marker;
    }

    @JavascriptInterface
    public final void toMobileSystemSetting() {
    }

    @JavascriptInterface
    public final void share(final String data) {
    }
}
