/*
 * Base list fragment that connects a RecyclerView to a lazily created adapter and to the view
 * model's item LiveData. In initData, which runs after the view is created, it adds an optional
 * header and observes the items. It then sets the adapter, an optional layout manager and optional
 * item decorations. Subclasses supply the adapter and header, and the overridable hooks default to
 * null.
 */
package cn.galdavio.keyan.ui.base.fragment;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableArrayList;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdavio.keyan.adapter.base.AdapterHost;
import cn.galdavio.keyan.adapter.base.BaseBindingAdapter;
import cn.galdavio.keyan.ui.base.vm.BaseRefreshAndLoadMoreViewModel;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class BaseListFragment<VB extends ViewDataBinding, VM extends BaseRefreshAndLoadMoreViewModel<Model>, Model, BD extends ViewDataBinding> extends BaseBindingFragment<VB, VM> implements AdapterHost<Model, BD> {

    /**
     * The adapter is built on the first getAdapter or initData call and reused for the fragment's
     * lifetime, so a recreated view gets the same adapter.
     */
    private final Lazy<BaseBindingAdapter<Model, BD>> adapter = LazyKt.lazy(this::createAdapter);

    public BaseListFragment(int layoutId, int bindingVariableId) {
        super(layoutId, bindingVariableId);
    }

    public final BaseBindingAdapter<Model, BD> getAdapter() {
        return getLazyAdapter();
    }

    private BaseBindingAdapter<Model, BD> getLazyAdapter() {
        return adapter.getValue();
    }

    @Override
    public void initData() {
        RecyclerView recyclerView = getRecyclerView();
        // A null RecyclerView skips all list setup.
        if(recyclerView != null) {
            BaseBindingAdapter<Model, BD> lazyAdapter = getLazyAdapter();
            // If createAdapter returns null, no observer is registered and the RecyclerView is
            // given a null adapter.
            if(lazyAdapter != null) {
                View headerView = getHeaderView();
                if(headerView != null) {
                    lazyAdapter.addHeaderView(headerView);
                }
                // Observed with the fragment's view as owner. Each emission replaces the adapter's
                // items.
                getViewModel().getItemsLiveData().observe(getViewLifecycleOwner(), new Observer<ObservableArrayList<Model>>() {
                    @Override
                    public void onChanged(ObservableArrayList<Model> models) {
                        lazyAdapter.setList(models);
                    }
                });
            }

            recyclerView.setAdapter(lazyAdapter);
            // A null manager keeps whatever layout manager the RecyclerView already has, such as
            // one declared in XML.
            RecyclerView.LayoutManager manager = getLayoutManager();
            if(manager != null) {
                recyclerView.setLayoutManager(manager);
            }
            Iterable<RecyclerView.ItemDecoration> itemDecorations = getItemDecorations();
            if(itemDecorations != null) {
                // Decorations are added in iteration order, which sets the order in which they are
                // applied.
                for (RecyclerView.ItemDecoration itemDecoration : itemDecorations) {
                    recyclerView.addItemDecoration(itemDecoration);
                }
            }
        }
    }

    /**
     * The default null adds no decorations.
     */
    public List<RecyclerView.ItemDecoration> getItemDecorations() {
        return null;
    }

    /**
     * May return null for a list without a header.
     */
    public abstract View getHeaderView();

    public abstract BaseBindingAdapter<Model, BD> createAdapter();

    /**
     * The default null leaves the RecyclerView's existing layout manager in place.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

}
