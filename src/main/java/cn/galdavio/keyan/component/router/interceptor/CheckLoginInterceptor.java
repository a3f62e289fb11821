/*
 * Decides for each ARouter navigation whether to continue or interrupt, based on login state, a
 * LOGIN_CHECK extra and bit 2 of the route's extra flags.
 */
package cn.galdavio.keyan.component.router.interceptor;

import android.content.Context;

import cn.galdavio.keyan.common.wrap.UserLoader;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

@Interceptor(name = "登录检查", priority = 0)
public final class CheckLoginInterceptor implements IInterceptor {
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Checked first, so a logged-in user continues whatever the extras or flags say.
        if(UserLoader.Companion.getInstance().isLoggedIn()) {
            callback.onContinue(postcard);
        } else if(postcard.getExtras().containsKey("LOGIN_CHECK") && postcard.getExtras().getBoolean("LOGIN_CHECK")) {
            // The key is removed before interrupting, so the extras that LoginNavigationCallback
            // forwards to the login page no longer carry it.
            postcard.getExtras().remove("LOGIN_CHECK");
            callback.onInterrupt(null);
        } else if((postcard.getExtra() & 2) == 2){
            // 路由标记需要登录
            callback.onInterrupt(null);
        } else {
            // Reached when bit 2 is clear: extra 1 gives 1 & 2 = 0 and continues, while extra 3
            // gives 2 and is interrupted above.
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
    }
}
