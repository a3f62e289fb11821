/*
 * Base fragment that fixes the setup order. onPreAttach runs right after attach, and once the view
 * exists initData and then initView run in that order. It can size the root to fill its parent
 * with a status bar top margin when the root asks to fit system windows. Analytics events are sent
 * through AnalyticsHub with the fragment's context.
 */
package cn.galdavio.keyan.ui.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.view.DisplayUtils;

import cn.galdavio.keyan.analytics.AnalyticsHub;
import cn.galdavio.keyan.analytics.EventListener;
import cn.galdavio.keyan.analytics.EventParams;

public abstract class BaseFragment extends Fragment implements EventListener {

    public BaseFragment(int layoutId) {}

    /**
     * 在onAttach时执行操作
     */
    public void onPreAttach() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onPreAttach();
    }
    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 若rootView设置了fitsSystemWindows，则为其设置状态栏高度的上边距
     *
     * @param rootView 该fragment的rootView
     */
    public final void applyStatusBarMargin(View rootView) {
        // New MATCH_PARENT params replace whatever the root had, so any size or margin set in XML
        // is dropped.
        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int statusBarMargin = 0;
        // Without fitsSystemWindows the top margin stays 0. With it, the margin equals the status
        // bar height, for example 24 px.
        if (rootView.getFitsSystemWindows()) {
            // requireContext throws if the fragment is not attached, so this must run while the
            // fragment is attached.
            statusBarMargin = DisplayUtils.getStatusBarHeight(requireContext());
        }
        marginParams.topMargin = statusBarMargin;
        rootView.setLayoutParams(marginParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs before initView, so view setup can rely on data prepared first.
        initData();
        initView();
    }

    @Override
    public void logEvent(String eventName, EventParams params) {
        // requireContext throws when the fragment is detached, so logging an event after detach
        // fails.
        AnalyticsHub.INSTANCE.trackEvent(requireContext(), eventName, params);
    }
}
