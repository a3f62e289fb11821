package cn.galdavio.keyan.navigation;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

import cn.galdavio.keyan.component.router.interceptor.LoginNavigationCallback;

/**
 * Only extra (bit 4) and the callback (bit 8) have defaults, both null; the other arguments are
 * always used as passed.
 */
public final class NavigationKt {
    // Bits of defaultMask mark the arguments left at their defaults.
    public static void navigationWithCheckLogin$default(Postcard postcard, Activity activity, int requestCode, String extra, NavigationCallback navigationCallback, int defaultMask, Object marker) {
        if ((defaultMask & 4) != 0) {
            extra = null;
        }
        if ((defaultMask & 8) != 0) {
            navigationCallback = null;
        }
        navigationWithCheckLogin(postcard, activity, requestCode, extra, navigationCallback);
    }

    public static final void navigationWithCheckLogin(Postcard postcard, Activity activity, int requestCode, String extra, NavigationCallback navigationCallback) {
        // Set before navigation() so the login-check flag is already on the postcard when the
        // route is processed.
        postcard.withBoolean("LOGIN_CHECK", true);
        // The caller's callback, possibly null, is wrapped rather than passed straight to
        // navigation().
        postcard.navigation(activity, requestCode, new LoginNavigationCallback(activity, requestCode, extra, navigationCallback));
    }
}
