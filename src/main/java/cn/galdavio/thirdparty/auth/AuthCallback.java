package cn.galdavio.thirdparty.auth;

import org.jetbrains.annotations.NotNull;

/**
 * 授权回调
 */
public interface AuthCallback {

    /**
     * 成功
     */
    void onSuccess(@NotNull String code);

    /**
     * 取消
     */
    void onCancel();
}
