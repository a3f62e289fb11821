/*
 * Starts ARouter navigation for a postcard flagged for a login check, handing the outcome to a
 * LoginNavigationCallback built from the caller's arguments.
 */
package cn.galdavio.keyan.navigation;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

import cn.galdavio.keyan.component.router.interceptor.LoginNavigationCallback;

public final class NavigationKt {
    public static final void navigationWithCheckLogin(Postcard postcard, Activity activity, int requestCode, String extra, NavigationCallback navigationCallback) {
        // The flag is added before navigation so it is part of the postcard that the wrapper
        // callback later receives.
        postcard.withBoolean("LOGIN_CHECK", true);
        postcard.navigation(activity, requestCode, new LoginNavigationCallback(activity, requestCode, extra, navigationCallback));
    }
}
