/*
 * Contract for a component that exposes its RecyclerView together with the binding adapter it
 * uses.
 */
package cn.galdavio.keyan.adapter.base;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public interface AdapterHost<Model, BD extends ViewDataBinding> {
    RecyclerView getRecyclerView();

    BaseBindingAdapter<Model, BD> getAdapter();
}
