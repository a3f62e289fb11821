/*
 * Lists payment providers; AuthManager.startPay sends the constant's ordinal.
 */
package cn.galdavio.thirdparty.pay;

import androidx.annotation.StringRes;

import cn.galdavio.thirdparty.ShareStrings;

/**
 * 支付类型
 */
public enum PayType {
    WeChat(ShareStrings.wechatPay),;

    PayType(@StringRes int titleRes) {
    }
}
