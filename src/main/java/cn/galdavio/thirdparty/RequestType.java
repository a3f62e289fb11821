/*
 * Maps a request kind plus an integer platform ordinal to the PlatformHandler that runs the flow
 * inside ThirdPartyActivity. Each constant turns the ordinal back into its own enum (ShareTarget,
 * PayType or AuthType) and switches over it. A value without a case returns null, and
 * ThirdPartyActivity then finishes. None of the three constants reads the savedInstanceState or
 * intent arguments.
 */
package cn.galdavio.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.galdavio.thirdparty.auth.AuthType;
import cn.galdavio.thirdparty.auth.wechat.WeChatAuthHandler;
import cn.galdavio.thirdparty.pay.PayType;
import cn.galdavio.thirdparty.pay.wechat.WeChatPayHandler;
import cn.galdavio.thirdparty.m.ShareTarget;
import cn.galdavio.thirdparty.share.platform.ClipboardShareHandler;
import cn.galdavio.thirdparty.share.platform.SaveImageHandler;
import cn.galdavio.thirdparty.share.platform.ShareImageHandler;
import cn.galdavio.thirdparty.share.platform.TextShareHandler;
import cn.galdavio.thirdparty.share.platform.WeChatShareHandler;
import cn.galdavio.thirdparty.share.platform.WeiboShareHandler;

/**
 * Launcher sends this enum's ordinal and ThirdPartyActivity indexes values() with it, so both
 * sides depend on the same declaration order.
 */
public enum RequestType {
    SHARE {
        @Override
        public PlatformHandler createHandler(int platformType, Activity activity,
                Bundle savedInstanceState, Intent intent) {
            // platformType is a ShareTarget ordinal. A value outside 0 to values().length - 1
            // throws ArrayIndexOutOfBoundsException instead of returning null.
            ShareTarget shareTarget = ShareTarget.values()[platformType];
            switch (shareTarget) {
            // All four WeChat targets share one handler, and it receives only the activity.
            case WECHAT_SESSION:
            case WECHAT_SESSION_IMAGE:
            case WECHAT_MOMENT:
            case WECHAT_MOMENT_IMAGE:
                return new WeChatShareHandler(activity);
            // Weibo text and image targets also share one handler.
            case WEIBO:
            case WEIBO_IMAGE:
                return new WeiboShareHandler(activity);
            case SYSTEM_TEXT:
                return new TextShareHandler(activity);
            case SYSTEM_IMAGE:
                return new ShareImageHandler(activity);
            case SAVE_PICTURE:
                return new SaveImageHandler(activity);
            case COPY_LINK:
                return new ClipboardShareHandler(activity);
            }
            return null;
        }
    },
    Pay {
        @Override
        public PlatformHandler createHandler(int platformType, Activity activity,
                Bundle savedInstanceState, Intent intent) {
            // The same ordinal rule applies to PayType; only WeChat returns a handler.
            PayType payType = PayType.values()[platformType];
            switch (payType) {
            case WeChat:
                return new WeChatPayHandler(activity);
            }
            return null;
        }
    },
    Auth {
        @Override
        public PlatformHandler createHandler(int platformType, Activity activity,
                Bundle savedInstanceState, Intent intent) {
            // Both WeChat variants use one handler class and differ only in the route string.
            // WXEntryActivity compares the returned state with these same routes to decide whether
            // to fetch the user profile.
            AuthType authType = AuthType.values()[platformType];
            switch (authType) {
            case WeChat:
                return new WeChatAuthHandler(activity, AuthType.WeChat.getRoute());
            case WeChatAndFetchUser:
                return new WeChatAuthHandler(activity, AuthType.WeChatAndFetchUser.getRoute());
            }
            return null;
        }

    };

    /**
     * Returns platform handler
     */
    public abstract PlatformHandler createHandler(int platformType, Activity activity,
            Bundle savedInstanceState, Intent intent);
}
