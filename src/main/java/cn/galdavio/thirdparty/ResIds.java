/*
 * Exposes the share thumbnail drawable id from the app's R class to the thirdparty package.
 */
package cn.galdavio.thirdparty;

import cn.galdavio.keyan.R;

public final class ResIds {
    public static final int shareThumb = R.drawable.share_thumb;
}
