/*
 * Binding helpers for SmartRefreshLayout. One turns view-model flags into calls that end the
 * refresh and load-more animations and set the no-more-data footer. The other forwards refresh and
 * load-more gestures to Kotlin lambdas.
 */
package cn.galdavio.keyan.ui.base.binding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SmartRefreshKt {

    public static final void setRefreshState(SmartRefreshLayout view, boolean hideFooter, boolean loadMoreFailed, boolean refreshFailed, boolean isRefreshing) {
        // isRefreshing and refreshFailed both end the refresh indicator; when both are true,
        // finishRefresh is simply called twice.
        if (isRefreshing) {
            view.finishRefresh();
        }
        if (refreshFailed) {
            view.finishRefresh();
        }
        if (loadMoreFailed) {
            // A successful load-more is not finished here; only a failure ends that animation.
            view.finishLoadMore();
        }
        // This runs on every binding pass, so hideFooter false re-enables loading more after it
        // was disabled.
        view.setNoMoreData(hideFooter);
    }

    /**
     * Neither lambda is null-checked, so a missing one throws when its gesture fires.
     */
    public static final void setRefreshListeners(SmartRefreshLayout view, final Function0<Unit> onLoadMoreListener, final Function0<Unit> onRefreshListener) {
        view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout it) {
                onRefreshListener.invoke();
            }
        });
        view.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore(RefreshLayout it) {
                onLoadMoreListener.invoke();
            }
        });
    }
}
