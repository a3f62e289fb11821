/*
 * Gives page scripts a closeWeb call that finishes the host activity. The provider must be an
 * Activity, because it is cast when the object is constructed.
 */
package cn.galdavio.keyan.ui.base.activity

import android.app.Activity
import android.webkit.JavascriptInterface

open class BasicJsApi(private val provider: WebActivityMarker) : JsBridge() {
    private val activity: Activity = provider as Activity

    @JavascriptInterface
    fun closeWeb() {
        activity.finish()
    }
}
