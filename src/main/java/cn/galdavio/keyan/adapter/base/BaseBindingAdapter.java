/*
 * Base for RecyclerView adapters built on BaseQuickAdapter, where each row's view holder carries a
 * data-binding object of type BD for the item layout.
 */
package cn.galdavio.keyan.adapter.base;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import java.util.List;

/**
 * @param <Model> list item model
 * @param <BD>    item [DataBinding]
 */
public abstract class BaseBindingAdapter<Model, BD extends ViewDataBinding>
        extends BaseQuickAdapter<Model, BaseDataBindingHolder<BD>> {

    /**
     * Starts with no initial list; layoutResId is the item layout inflated for every row.
     */
    public BaseBindingAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseBindingAdapter(int layoutResId, List<Model> data) {
        super(layoutResId, data);
    }
}
