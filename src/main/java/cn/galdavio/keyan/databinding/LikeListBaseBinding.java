/*
 * Holds the list screen's RecyclerView, set once through the constructor, and the LikeViewModel
 * slot that LikeListBinding writes in setViewModel and reads when binding.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdavio.keyan.ui.module.user.like.LikeViewModel;

public abstract class LikeListBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    protected LikeViewModel mViewModel;

    protected LikeListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
