/*
 * Routes third-party auth, share and pay requests. Each start method keeps the caller's callback
 * in a static slot, then calls ThirdPartyActivity.launcher.start with the request details. When a
 * result comes back, the matching finish, cancel or fail method receives the handling Activity. It
 * notifies the stored callback if one is set, nulls the slot, and usually shows a Toast and
 * finishes that Activity. The slots are static and shared through INSTANCE, so each flow keeps at
 * most one pending callback at a time.
 */
package cn.galdavio.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

import org.jetbrains.annotations.NotNull;

import cn.galdavio.thirdparty.auth.AuthCallback;
import cn.galdavio.thirdparty.auth.AuthType;

/**
 * SDK管理
 */
@SuppressWarnings("unused")
public final class AuthManager {

    /**
     * Pending share callback, set by startShare and cleared by the three finishSdk methods.
     */
    private static cn.galdavio.thirdparty.m.ShareCallback sdkCallback;
    private static cn.galdavio.thirdparty.pay.PayCallback payCallback;
    private static cn.galdavio.thirdparty.auth.AuthCallback authCallback;
    /**
     * Profile-aware auth callback, notified alongside authCallback whenever it is non-null.
     */
    private static cn.galdavio.thirdparty.auth.UserAuthCallback userAuthCallback;

    public static final AuthManager INSTANCE = new AuthManager();

    private AuthManager() {
    }

    /**
     * 启动授权
     */
    public final void startAuth(@NotNull Context context, @NotNull AuthType authType, @NotNull AuthCallback authCallback) {
        // Overwrites any earlier pending callback, so a second startAuth before the first one
        // finishes leaves the first callback without a notification.
        AuthManager.authCallback = authCallback;

        cn.galdavio.thirdparty.ThirdPartyActivity.launcher.start(context, authType);
    }

    /**
     * 启动分享
     */
    public final void startShare(@NotNull Context context, @NotNull cn.galdavio.thirdparty.m.ShareInfo shareInfo, cn.galdavio.thirdparty.m.ShareCallback shareCallback) {
        AuthManager.sdkCallback = shareCallback;

        // The platform is passed by enum ordinal, so reordering that enum changes the int the
        // launcher receives.
        cn.galdavio.thirdparty.ThirdPartyActivity.launcher.start(context, RequestType.SHARE, shareInfo.getPlatform().ordinal(), shareInfo);
    }

    /**
     * 启动支付
     */
    public final void startPay(@NotNull Context context, @NotNull cn.galdavio.thirdparty.pay.PayType payType, @NotNull android.os.Parcelable payModel, cn.galdavio.thirdparty.pay.PayCallback payCallback) {
        AuthManager.payCallback = payCallback;

        // Uses the same ordinal encoding as sharing: PayType.WeChat is sent as 0.
        cn.galdavio.thirdparty.ThirdPartyActivity.launcher.start(context, RequestType.Pay, payType.ordinal(), payModel);
    }

    /**
     * 取消授权
     */
    public final void cancelAuth(@NotNull Activity activity) {
        // The null check covers a result that arrives with no pending request, and nulling the
        // slot afterwards stops a later result from reaching a stale callback.
        if (authCallback != null) {
            authCallback.onCancel();
        }
        authCallback = null;

        Toast.makeText(activity, cn.galdavio.thirdparty.ShareStrings.authCancel, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    /**
     * 授权失败
     */
    public final void failAuth(@NotNull Activity activity) {
        if (authCallback != null) {
            authCallback.onCancel();
        }
        authCallback = null;

        // Unlike cancelAuth, a failure also notifies the profile callback; both callbacks receive
        // onCancel because AuthCallback has no failure method.
        if (userAuthCallback != null) {
            userAuthCallback.onCancel();
        }
        userAuthCallback = null;

        Toast.makeText(activity, cn.galdavio.thirdparty.ShareStrings.authFailure, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    /**
     * 结束授权
     */
    public final void finishAuthWithCode(@NotNull Activity activity, @NotNull String code, boolean showToast) {
        if (authCallback != null) {
            authCallback.onSuccess(code);
        }
        authCallback = null;

        if (userAuthCallback != null) {
            userAuthCallback.onSuccess(code);
        }
        userAuthCallback = null;

        // When showToast is false, no Toast is shown and the Activity is not finished, so the
        // caller must close it.
        if (showToast) {
            Toast.makeText(activity, cn.galdavio.thirdparty.ShareStrings.authSuccess, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    /**
     * 带用户资料的授权结果
     */
    public final void finishAuthWithUser(@NotNull Activity activity, cn.galdavio.thirdparty.auth.user.AuthResult result) {
        // Delivers the profile only to userAuthCallback, then shows the success Toast and finishes
        // the Activity whatever happens.
        if (userAuthCallback != null) {
            userAuthCallback.onUserInfo(result);
        }
        authCallback = null;

        Toast.makeText(activity, cn.galdavio.thirdparty.ShareStrings.authSuccess, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    /**
     *
     * 支付成功回调
     */
    public final void finishPaySuccess(@NotNull Activity activity, boolean showToast, @StringRes int messageRes) {
        if (payCallback != null) {
            payCallback.onSuccess();
        }
        payCallback = null;

        // The Toast is optional, but the Activity is finished either way, unlike in
        // finishAuthWithCode.
        if (showToast) {
            Toast.makeText(activity, messageRes, Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }

    /**
     * 支付失败回调
     */
    public final void finishPayError(@NotNull Activity activity, boolean showToast, @StringRes int messageRes, int errorCode, @NotNull String errorDesc) {
        if (payCallback != null) {
            // errorCode and errorDesc are passed to the callback unchanged.
            payCallback.onFailure(errorCode, errorDesc);
        }
        payCallback = null;

        if (showToast) {
            Toast.makeText(activity, messageRes, Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }

    /**
     * 支付取消
     */
    public final void finishPayCancel(@NotNull Activity activity, boolean showToast, @StringRes int messageRes) {
        if (payCallback != null) {
            payCallback.onCancel();
        }
        payCallback = null;

        if (showToast) {
            Toast.makeText(activity, messageRes, Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }



    /**
     * 第三方sdk操作取消
     */
    public final void finishSdkCancel(@NotNull Activity activity, boolean showToast, @StringRes int messageRes) {
        // Cancel and failure both end the share with onEnd; only the Toast text the caller chooses
        // tells them apart.
        if (sdkCallback != null) {
            sdkCallback.onEnd();
        }
        sdkCallback = null;

        if (showToast) {
            Toast.makeText(activity, messageRes, Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }

    /**
     * 第三方sdk操作失败
     */
    public final void finishSdkFailure(@NotNull Activity activity, boolean showToast, @StringRes int messageRes) {
        if (sdkCallback != null) {
            sdkCallback.onEnd();
        }
        sdkCallback = null;

        if (showToast) {
            Toast.makeText(activity, messageRes, Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }

    /**
     * 第三方sdk操作成功
     */
    public final void finishSdkSuccess(@NotNull Activity activity, boolean showToast, @StringRes int messageRes) {
        if (sdkCallback != null) {
            sdkCallback.onStart();
        }
        sdkCallback = null;

        if (showToast) {
            Toast.makeText(activity, messageRes, Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }

}
