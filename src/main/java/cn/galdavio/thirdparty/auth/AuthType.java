/*
 * Lists the auth flows. Each constant carries a route string, read through getRoute, such as auth
 * or auth_and_fetch_user.
 */
package cn.galdavio.thirdparty.auth;

import androidx.annotation.StringRes;

import org.jetbrains.annotations.NotNull;

import cn.galdavio.thirdparty.ShareStrings;

/**
 * 授权类型
 */
public enum AuthType {

    WeChat(ShareStrings.wechat, "auth"), // 微信授权

    WeChatAndFetchUser(ShareStrings.wechat, "auth_and_fetch_user"); // 微信授权（并且拉取用户信息）

    AuthType(@StringRes int titleRes, @NotNull String route) {
        this.route = route;
    }

    private final String route;

    @NotNull
    public final String getRoute() {
        return route;
    }
}
