/*
 * Declares the feed screen's RecyclerView and SmartRefreshLayout handles and the NewsViewModel
 * slot that FeedsBinding fills. The views arrive once through the constructor and stay final.
 * FeedsBinding's setViewModel writes mViewModel, and its binding pass reads it.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cn.galdavio.keyan.ui.module.main.feeds.NewsViewModel;

public abstract class FeedsBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    protected NewsViewModel mViewModel;

    protected FeedsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        , SmartRefreshLayout refreshLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
