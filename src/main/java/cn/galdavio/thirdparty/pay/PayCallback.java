/*
 * Receives the outcome of a payment started by AuthManager.startPay.
 */
package cn.galdavio.thirdparty.pay;

import org.jetbrains.annotations.NotNull;

/**
 * 支付回调
 */
public interface PayCallback {

    void onSuccess();

    void onFailure(int errCode, @NotNull String errStr);

    void onCancel();
}
