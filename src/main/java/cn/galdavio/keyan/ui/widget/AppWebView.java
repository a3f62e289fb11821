/*
 * A WebView that, after every scroll change, sorts the position into bottom, top or in between,
 * and passes the scroll coordinates to one registered listener. The bottom test runs first, so
 * content no taller than the view reports bottom rather than top.
 */
package cn.galdavio.keyan.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 检测 WebView 滑动到顶部、底部或中间位置，并回调 OnScrollListener
 *
 * @see OnScrollListener
 */
public final class AppWebView extends WebView {

    private OnScrollListener listener;

    public interface OnScrollListener {
        void onScrollTop(int l, int t, int oldL, int oldT);

        void onScrollBottom(int l, int t, int oldL, int oldT);

        void onScrolling(int l, int t, int oldL, int oldT);
    }


    /**
     * On API 21 and 22 only, the view is built on a context made from a default Configuration; on
     * other levels the given context is used unchanged.
     */
    public AppWebView(Context context, AttributeSet attrs) {
        // Android 5.0 / 5.1 上使用新的 Configuration 创建 Context
        super((Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT && Build.VERSION_CODES.LOLLIPOP_MR1 >= Build.VERSION.SDK_INT) ? context.createConfigurationContext(new Configuration()) : context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);

        // The view is at the bottom when scaled content height differs from view height plus
        // scroll offset by under one pixel. E.g. content 1000 at scale 2.0, view 800 and scrollY
        // 1200 give |2000 - 2000| = 0.
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
            //处于底部
            if (listener != null)
                listener.onScrollBottom(l, t, oldL, oldT);
        } else if (getScrollY() == 0) {
            //处于顶部
            if (listener != null)
                listener.onScrollTop(l, t, oldL, oldT);
        } else {
            if (listener != null)
                listener.onScrolling(l, t, oldL, oldT);
        }
    }

    /**
     * Only one listener is kept: a later call replaces it, and null stops all callbacks.
     */
    public final void setOnScrollChangeListener(OnScrollListener listener) {
        this.listener = listener;
    }
}
