/*
 * Maps a boolean to VISIBLE or GONE, so hidden views take no layout space.
 */
package cn.galdavio.keyan.ui.base.binding;

import android.view.View;

public final class ViewVisibilityKt {

    public static final void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
