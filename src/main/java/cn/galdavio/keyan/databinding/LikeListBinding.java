/*
 * Drives the pull-to-refresh layout of a list screen from a LikeViewModel. Changes to the view
 * model, or to its refreshing, loadMoreState, noMoreState and lastPage LiveData, set dirty bits
 * and schedule a rebind. executeBindings swaps the bits for zero under the lock, re-reads the four
 * flags and passes them to SmartRefreshKt.setRefreshState. The refresh and load-more callbacks,
 * two cached action objects calling requestLatest and requestMore, are re-pointed only when the
 * view model changes or everything is invalidated. Observer slot n always maps to dirty bit 1
 * shifted left by n.
 */
package cn.galdavio.keyan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.ui.module.user.like.LikeViewModel;
import cn.galdavio.keyan.ui.base.binding.SmartRefreshKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class LikeListBinding extends LikeListBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // id of the recycler view, bound at index 1
        viewsWithIds.put(R.id.recycler_view, 1);
    }

    /**
     * Dirty bits: 0x1 refreshing, 0x2 loadMoreState, 0x4 noMoreState, 0x8 lastPage, 0x10 view model replaced
     * and 0x20 full invalidate. 0x3f covers all six, and 0x30 covers the last two.
     */
    private long dirtyFlags = -1;
    /**
     * The root refresh layout is held here rather than in LikeListBaseBinding, which only exposes
     * the RecyclerView; each binding pass writes states and listeners to it.
     */
    @NonNull
    private final SmartRefreshLayout refreshLayout;
    /**
     * Created on the first pass that has a view model and reused afterwards, with setValue
     * switching which view model they call.
     */
    private LikeRefreshAction refreshAction;
    private LikeLoadMoreAction loadMoreAction;

    public LikeListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns two slots: the tagged SmartRefreshLayout root at 0 and the
        // RecyclerView found by id at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }
    private LikeListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observed slots, one for each LiveData registered in executeBindings.
        super(bindingComponent, root, 4
            , (RecyclerView) bindings[1]);
        this.refreshLayout = (SmartRefreshLayout) bindings[0];
        // Clears the tag mapBindings used to find the root layout.
        this.refreshLayout.setTag(null);

        setRootTag(root);
        // Sets only the invalidate bit 0x20 and schedules the first pass. If no view model has
        // been set by then, that pass writes all states as false and both listeners as null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the id of the layout's bound variable
        if (3 == variableId) {
            setViewModel((LikeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable LikeViewModel viewModel) {
        // mViewModel is written before bit 0x10, so the scheduled pass reads this view model.
        // notifyPropertyChanged(3) informs anyone observing the binding, and requestRebind defers
        // the view work to executeBindings.
        this.mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Slot numbers follow the updateLiveDataRegistration indices: 0 refreshing, 1
        // loadMoreState, 2 noMoreState, 3 lastPage; unknown slots change nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeRefreshing((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeLoadMoreState((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeNoMoreState((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeLastPage((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRefreshing(MutableLiveData<Boolean> refreshing, int fieldId) {
        // Only field id 0, which LiveData changes use, counts; returning true asks the base class
        // for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoadMoreState(MutableLiveData<Boolean> loadMoreState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNoMoreState(MutableLiveData<Boolean> noMoreState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLastPage(MutableLiveData<Boolean> lastPage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are read and reset together under the lock, so a LiveData change during this pass
        // sets fresh bits and leads to another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LikeViewModel viewModel = mViewModel;
        boolean viewModelLastPageGetValue = false;
        LikeLoadMoreAction viewModelLoadMoreAction = null;
        boolean viewModelRefreshingGetValue;
        boolean viewModelLoadMoreStateGetValue;
        LikeRefreshAction viewModelRefreshAction;
        boolean viewModelNoMoreStateGetValue;

        // One dirty state is enough to re-read all four LiveData and re-register their observers.
        // Example: refreshing turns true and bit 0x1 is set, yet this block also reads
        // loadMoreState, noMoreState and lastPage for the setRefreshState call.
        if ((dirtyFlags & 0x3fL) != 0) {
                LiveData<Boolean> viewModelRefreshing;
                LiveData<Boolean> viewModelLoadMoreState;
                LiveData<Boolean> viewModelNoMoreState;
                LiveData<Boolean> viewModelLastPage;

                if (viewModel != null) {
                    viewModelRefreshing = viewModel.getRefreshing();
                    viewModelLoadMoreState = viewModel.getLoadMoreState();
                    viewModelNoMoreState = viewModel.getNoMoreState();
                    viewModelLastPage = viewModel.getLastPage();
                } else {
                    viewModelRefreshing = null;
                    viewModelLoadMoreState = null;
                    viewModelNoMoreState = null;
                    viewModelLastPage = null;
                }
                // A changed LiveData object moves the slot's observer to it; null, from a missing
                // view model, simply unregisters the slot.
                updateLiveDataRegistration(0, viewModelRefreshing);
                updateLiveDataRegistration(1, viewModelLoadMoreState);
                updateLiveDataRegistration(2, viewModelNoMoreState);
                updateLiveDataRegistration(3, viewModelLastPage);

                // A missing view model, LiveData or value unboxes to false. For example, an unset
                // noMoreState counts as false.
                Boolean refreshingValue = viewModelRefreshing != null ? viewModelRefreshing.getValue() : null;
                Boolean loadMoreStateValue = viewModelLoadMoreState != null ? viewModelLoadMoreState.getValue() : null;
                Boolean noMoreStateValue = viewModelNoMoreState != null ? viewModelNoMoreState.getValue() : null;
                Boolean lastPageValue = viewModelLastPage != null ? viewModelLastPage.getValue() : null;
                viewModelRefreshingGetValue = ViewDataBinding.safeUnbox(refreshingValue);
                viewModelLoadMoreStateGetValue = ViewDataBinding.safeUnbox(loadMoreStateValue);
                viewModelNoMoreStateGetValue = ViewDataBinding.safeUnbox(noMoreStateValue);
                viewModelLastPageGetValue = ViewDataBinding.safeUnbox(lastPageValue);

                // Bit 0x10 or 0x20 is needed to touch the listeners; a pure state change such as
                // 0x4 keeps the callbacks already installed on the layout.
                if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                    // listeners are cached and rebound to the current view model
                    LikeLoadMoreAction loadMore = this.loadMoreAction;
                    if (loadMore == null) {
                        loadMore = new LikeLoadMoreAction();
                        this.loadMoreAction = loadMore;
                    }
                    viewModelLoadMoreAction = loadMore.setValue(viewModel);
                    LikeRefreshAction refresh = this.refreshAction;
                    if (refresh == null) {
                        refresh = new LikeRefreshAction();
                        this.refreshAction = refresh;
                    }
                    viewModelRefreshAction = refresh.setValue(viewModel);
                } else {
                    // Either no listener bit is set, so setRefreshListeners is skipped, or no view
                    // model exists and both listeners are passed as null.
                    viewModelRefreshAction = null;
                }
        } else {
            // Placeholder values for a pass with no bits in 0x3f; neither view write below runs
            // then.
            viewModelRefreshAction = null;
            viewModelNoMoreStateGetValue = false;
            viewModelRefreshingGetValue = false;
            viewModelLoadMoreStateGetValue = false;
        }
        if ((dirtyFlags & 0x3fL) != 0) {
            // Arguments are passed in the order lastPage, loadMoreState, noMoreState, refreshing.
            SmartRefreshKt.setRefreshState(this.refreshLayout, viewModelLastPageGetValue, viewModelLoadMoreStateGetValue, viewModelNoMoreStateGetValue, viewModelRefreshingGetValue);
        }
        // Listeners go in load-more first and refresh second, after the states have been written
        // in this same pass.
        if ((dirtyFlags & 0x30L) != 0) {
            SmartRefreshKt.setRefreshListeners(this.refreshLayout, viewModelLoadMoreAction, viewModelRefreshAction);
        }
    }
    /**
     * Refresh callback bound to the current LikeViewModel; invoke calls requestLatest and returns
     * null as its Unit result.
     */
    public static class LikeRefreshAction implements Function0<Unit> {
        private LikeViewModel value;
        @Override
        public Unit invoke() {
            this.value.requestLatest();
            return null;
        }
        /**
         * Returns itself only for a non-null view model, so a null model yields a null listener
         * instead of a callback.
         */
        public LikeRefreshAction setValue(LikeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Load-more counterpart, forwarding invoke to requestMore; setValue follows the same null
     * rule.
     */
    public static class LikeLoadMoreAction implements Function0<Unit> {
        private LikeViewModel value;
        @Override
        public Unit invoke() {
            this.value.requestMore();
            return null;
        }
        public LikeLoadMoreAction setValue(LikeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
}
