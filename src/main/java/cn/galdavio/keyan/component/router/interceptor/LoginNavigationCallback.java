/*
 * Wraps an optional NavigationCallback and passes arrival, found, lost and interrupt events to it
 * when one is given. When none is given, an interruption instead opens the login route with the
 * interrupted postcard's extras, started with the stored activity and requestCode.
 */
package cn.galdavio.keyan.component.router.interceptor;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

public final class LoginNavigationCallback implements NavigationCallback {
    private final Activity activity;
    private final int requestCode;
    private final NavigationCallback callback;

    public LoginNavigationCallback(Activity activity, int requestCode, String path, NavigationCallback callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public void onArrival(Postcard postcard) {
        // The field is copied to a local before the null check; all four methods follow this
        // pattern.
        NavigationCallback callback = this.callback;
        if (callback != null) {
            callback.onArrival(postcard);
        }
    }

    @Override
    public void onFound(Postcard postcard) {
        NavigationCallback callback = this.callback;
        if (callback != null) {
            callback.onFound(postcard);
        }
    }

    @Override
    public void onInterrupt(Postcard postcard) {
        NavigationCallback callback = this.callback;
        if (callback == null) {
            // 未登录时跳转到登录页
            ARouter.getInstance().build("/app/user/login").with(postcard.getExtras()).navigation(activity, requestCode);
        } else {
            callback.onInterrupt(postcard);
        }
    }

    @Override
    public void onLost(Postcard postcard) {
        NavigationCallback callback = this.callback;
        if (callback != null) {
            callback.onLost(postcard);
        }
    }
}
