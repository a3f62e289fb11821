/*
 * Retry handler for the loading view: it reruns the activity's onPostInit only while the view
 * reports a failed state, so taps in any other state do nothing.
 */
package cn.galdavio.keyan.ui.base.activity;

import android.view.View;

import cn.galdavio.keyan.ui.widget.LoadingView;

final class RetryClickListener implements View.OnClickListener {

    final LoadingView loadingView;

    final BaseWebViewActivity activity;

    @Override
    public final void onClick(View it) {
        if (loadingView.isFailed()) {
            activity.onPostInit();
        }
    }

    RetryClickListener(LoadingView loadingView, BaseWebViewActivity activity) {
        this.loadingView = loadingView;
        this.activity = activity;
    }
}
