package cn.galdavio.thirdparty.m;

import cn.galdavio.thirdparty.ShareStrings;

/**
 * ShareInfo parcels these by ordinal(), so reordering or inserting constants changes what an
 * existing parcel decodes to. Add new targets only at the end.
 */
public enum ShareTarget {
  /**
   * 预览分享
   */
  PREVIEW(ShareStrings.sharePreview),
  /**
   * 保存图片至设备
   */
  SAVE_PICTURE(ShareStrings.shareSavePicture),
  /**
   * 复制链接至剪切板
   */
  COPY_LINK(ShareStrings.shareCopyLink) {
  },
  /**
   * 系统分享图片
   */
  SYSTEM_IMAGE(ShareStrings.shareSystemImage),
  /**
   * 系统分享文本
   */
  SYSTEM_TEXT(ShareStrings.shareSystemText),
  /**
   * 微信好友链接
   */
  WECHAT_SESSION(ShareStrings.shareWechatSession) {
  },
  /**
   * 微信好友图片
   */
  WECHAT_SESSION_IMAGE(ShareStrings.shareWechatSessionImage),
  /**
   * 微信朋友圈链接
   */
  WECHAT_MOMENT(ShareStrings.shareWechatMoment) {
  },
  /**
   * 微信朋友圈图片
   */
  WECHAT_MOMENT_IMAGE(ShareStrings.shareWechatMomentImage),
  /**
   * 新浪微博链接
   */
  WEIBO(ShareStrings.shareWeibo) {
  },
  /**
   * 新浪微博图片
   */
  WEIBO_IMAGE(ShareStrings.shareWeiboImage);

  // the label resource is accepted but not stored
  ShareTarget(int stringId) {
  }
}
