/*
 * Turns a view click into a callback that also receives a position fixed at construction, so one
 * callback instance can serve many list rows.
 */
package cn.galdavio.keyan.binding.callback;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    public interface ItemClickCallback {
        void onItemClick(int position, View v);
    }

    final ItemClickCallback listener;
    final int position;

    public PositionClickListener(ItemClickCallback clickCallback, int position) {
        this.listener = clickCallback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The stored position is passed as is and is never refreshed, even if the item has since
        // moved.
        listener.onItemClick(this.position, v);
    }
}
