/*
 * Base type for objects exposed to page JavaScript; WebViewHelper.addJsBridge registers an
 * instance under the global name keyan.
 */
package cn.galdavio.keyan.ui.base.activity;

import android.webkit.JavascriptInterface;

public class JsBridge {

    /**
     * 该方法用于在子类中标记 -- 实际是无用的
     */
    @JavascriptInterface
    public final UnsupportedOperationException placeHolderMethod() {
        return new UnsupportedOperationException();
    }
}
