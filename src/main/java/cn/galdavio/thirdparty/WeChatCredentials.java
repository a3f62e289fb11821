/*
 * Supplies the WeChat app id and secret as constants through one shared instance. ApiFactory uses
 * the id to register the SDK client, and WXEntryActivity uses both to request the access token.
 */
package cn.galdavio.thirdparty;

public final class WeChatCredentials {
    private WeChatCredentials(){
    }
    private static final String appId = "YOUR_WECHAT_APP_ID";
    private static final String appSecret = "YOUR_WECHAT_APP_SECRET";

    public final String getAppId() {
        return appId;
    }

    public final String getAppSecret() {
        return appSecret;
    }

    public static final WeChatCredentials instance = new WeChatCredentials();

}
