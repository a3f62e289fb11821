/*
 * Constant table of string resource ids for the auth, pay, SDK, copy, image-saving and share parts
 * of the module, so their code refers to the texts by short names. Each value is an R.string id,
 * an int, not the text itself, and must be resolved through a Context before it is shown.
 */
package cn.galdavio.thirdparty;

import androidx.annotation.StringRes;

import cn.galdavio.keyan.R;

/**
 * String resources of the auth/share/pay module, in the way ResIds holds its drawable.
 */
public final class ShareStrings {

    /**
     * Private so the class is never instantiated; it holds only constants.
     */
    private ShareStrings() {
    }

    /**
     * Results of an auth request: cancelled, failed, succeeded.
     */
    @StringRes public static final int authCancel = R.string.thirdparty_auth_cancel;
    @StringRes public static final int authFailure = R.string.thirdparty_auth_failure;
    @StringRes public static final int authSuccess = R.string.thirdparty_auth_success;
    @StringRes public static final int invalidRequest = R.string.thirdparty_invalid_request;
    /**
     * Pay outcomes, followed by the WeChat Pay label.
     */
    @StringRes public static final int paySuccess = R.string.thirdparty_pay_success;
    @StringRes public static final int payFailure = R.string.thirdparty_pay_failure;
    @StringRes public static final int payCancel = R.string.thirdparty_pay_cancel;
    @StringRes public static final int wechatPay = R.string.thirdparty_wechat_pay;
    /**
     * Cancel, failure and success texts for an SDK call.
     */
    @StringRes public static final int sdkCancel = R.string.thirdparty_sdk_cancel;
    @StringRes public static final int sdkFailure = R.string.thirdparty_sdk_failure;
    @StringRes public static final int sdkSuccess = R.string.thirdparty_sdk_success;
    /**
     * Feedback after copying a link and after saving an image.
     */
    @StringRes public static final int copyFailed = R.string.thirdparty_copy_failed;
    @StringRes public static final int copySuccess = R.string.thirdparty_copy_success;
    @StringRes public static final int saveImageSuccess = R.string.thirdparty_save_image_success;
    @StringRes public static final int saveImageFailed = R.string.thirdparty_save_image_failed;
    /**
     * Title given to the system share chooser.
     */
    @StringRes public static final int shareChooserTitle = R.string.thirdparty_share_chooser_title;
    /**
     * The WeChat label, then the texts for WeChat or Weibo not being installed.
     */
    @StringRes public static final int wechat = R.string.thirdparty_wechat;
    @StringRes public static final int wechatNotInstalled = R.string.thirdparty_wechat_not_installed;
    @StringRes public static final int weiboNotInstalled = R.string.thirdparty_weibo_not_installed;
    /**
     * Labels of the share panel entries: preview, saving the picture, copying the link, and one
     * text and one image entry for the system sheet, each WeChat target and Weibo.
     */
    @StringRes public static final int sharePreview = R.string.thirdparty_share_preview;
    @StringRes public static final int shareSavePicture = R.string.thirdparty_share_save_picture;
    @StringRes public static final int shareCopyLink = R.string.thirdparty_share_copy_link;
    @StringRes public static final int shareSystemImage = R.string.thirdparty_share_system_image;
    @StringRes public static final int shareSystemText = R.string.thirdparty_share_system_text;
    @StringRes public static final int shareWechatSession = R.string.thirdparty_share_wechat_session;
    @StringRes public static final int shareWechatSessionImage = R.string.thirdparty_share_wechat_session_image;
    @StringRes public static final int shareWechatMoment = R.string.thirdparty_share_wechat_moment;
    @StringRes public static final int shareWechatMomentImage = R.string.thirdparty_share_wechat_moment_image;
    @StringRes public static final int shareWeibo = R.string.thirdparty_share_weibo;
    @StringRes public static final int shareWeiboImage = R.string.thirdparty_share_weibo_image;
}
