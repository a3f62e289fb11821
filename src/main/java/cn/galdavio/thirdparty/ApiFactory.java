/*
 * Builds and registers the WeChat and Weibo SDK clients, reached through the single shared
 * instance. createWxApi takes its app id from WeChatCredentials. createWeiboApi registers an
 * AuthInfo built from an app key, a redirect URL and a comma-separated scope list.
 */
package cn.galdavio.thirdparty;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class ApiFactory {
    private ApiFactory() {}

    public final IWXAPI createWxApi(Context context) {
        // Built on the application context, so the returned client does not hold the calling
        // activity. registerApp is called with the same id before the client is returned.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WeChatCredentials.instance.getAppId());
        api.registerApp(WeChatCredentials.instance.getAppId());
        return api;
    }

    public final IWBAPI createWeiboApi(Activity activity) {
        // Unlike the WeChat client, this one is bound to the activity passed in.
        IWBAPI iwbapi = WBAPIFactory.createWBAPI(activity);
        AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        iwbapi.registerApp(activity, authInfo);
        // SDK logging is switched off.
        iwbapi.setLoggerEnable(false);
        return iwbapi;
    }

    /**
     * The private constructor makes this the only instance.
     */
    public static final ApiFactory instance = new ApiFactory();
}
