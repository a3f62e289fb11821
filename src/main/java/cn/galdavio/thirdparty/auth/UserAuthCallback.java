package cn.galdavio.thirdparty.auth;

import org.jetbrains.annotations.NotNull;

import cn.galdavio.thirdparty.auth.user.AuthResult;

/**
 * 授权回调（带用户资料）
 */
public interface UserAuthCallback extends AuthCallback {

    /**
     * 用户资料
     */
    void onUserInfo(@NotNull AuthResult result);

}
