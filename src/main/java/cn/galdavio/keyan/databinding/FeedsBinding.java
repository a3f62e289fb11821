/*
 * Keeps a feed's pull-to-refresh layout in step with a NewsViewModel. setViewModel and the four
 * observed LiveData flags each set a bit in dirtyFlags and ask for a rebind. executeBindings then
 * takes and clears the bits under the lock, re-reads refreshing, loadMoreState, noMoreState and
 * lastPage, and hands them to SmartRefreshKt.setRefreshState. Only a new view model or a full
 * invalidate also rebuilds the refresh and load-more callbacks, which are cached action objects
 * that forward to requestLatest and requestMore. After construction, every access to the
 * dirtyFlags field happens inside synchronized(this).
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
import cn.galdavio.keyan.ui.module.main.feeds.NewsViewModel;
import cn.galdavio.keyan.ui.base.binding.SmartRefreshKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class FeedsBinding extends FeedsBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // id of the recycler view, bound at index 1
        viewsWithIds.put(R.id.recyclerView, 1);
    }

    /**
     * Bits 0x1 to 0x8 are the refreshing, loadMoreState, noMoreState and lastPage LiveData. 0x10 means a new
     * view model and 0x20 a full invalidate. The start value -1 keeps the binding pending.
     */
    private long dirtyFlags = -1;
    /**
     * Cached listener objects, created on the first pass that has a view model and reused
     * afterwards with the new view model swapped in.
     */
    private FeedsRefreshAction refreshAction;
    private FeedsLoadMoreAction loadMoreAction;

    public FeedsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // A two-slot array: slot 0 is the tagged SmartRefreshLayout root and slot 1 the
        // RecyclerView looked up by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }
    private FeedsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed slots, one per LiveData registered in executeBindings at
        // indices 0 to 3.
        super(bindingComponent, root, 4
            , (RecyclerView) bindings[1]
            , (SmartRefreshLayout) bindings[0]);
        // Clears the tag mapBindings used to locate the root refresh layout.
        this.refreshLayout.setTag(null);

        setRootTag(root);
        // Replaces the starting -1 with the invalidate bit 0x20 and schedules the first full pass,
        // so all four states and both listeners get set even before a view model arrives.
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
            setViewModel((NewsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the reference before setting bit 0x10, so the pass that bit triggers reads the new
     * view model. notifyPropertyChanged tells observers of this binding that variable 3 changed,
     * and requestRebind defers the view work to executeBindings.
     */
    public void setViewModel(@Nullable NewsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Maps an observed slot to its dirty bit. Slot numbers match the indices given to
        // updateLiveDataRegistration, so slot 0 is refreshing and slot 3 is lastPage; any other
        // slot is reported as unchanged.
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
        // A LiveData change arrives with field id 0, and returning true tells the base class a
        // rebind is needed; any other id is ignored.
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
        // Copies and clears the flags in one locked step, so a change that lands while the views
        // are being updated sets new bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NewsViewModel viewModel = mViewModel;
        boolean viewModelLastPageGetValue = false;
        FeedsLoadMoreAction viewModelLoadMoreAction = null;
        boolean viewModelRefreshingGetValue;
        boolean viewModelLoadMoreStateGetValue;
        FeedsRefreshAction viewModelRefreshAction;
        boolean viewModelNoMoreStateGetValue;

        // Even a single-flag change, say 0x8 from lastPage, enters this block and re-reads every
        // LiveData, because the registrations and setRefreshState both work on the full set of
        // four.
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
                // Puts an observer on each LiveData in its slot. A new view model moves the
                // observers to its own LiveData, and null, as with no view model, drops the slot's
                // previous observer.
                updateLiveDataRegistration(0, viewModelRefreshing);
                updateLiveDataRegistration(1, viewModelLoadMoreState);
                updateLiveDataRegistration(2, viewModelNoMoreState);
                updateLiveDataRegistration(3, viewModelLastPage);

                // A null value becomes false through safeUnbox. For example, a lastPage of null
                // leaves the no-more-data footer off, as false does.
                Boolean refreshingValue = viewModelRefreshing != null ? viewModelRefreshing.getValue() : null;
                Boolean loadMoreStateValue = viewModelLoadMoreState != null ? viewModelLoadMoreState.getValue() : null;
                Boolean noMoreStateValue = viewModelNoMoreState != null ? viewModelNoMoreState.getValue() : null;
                Boolean lastPageValue = viewModelLastPage != null ? viewModelLastPage.getValue() : null;
                viewModelRefreshingGetValue = ViewDataBinding.safeUnbox(refreshingValue);
                viewModelLoadMoreStateGetValue = ViewDataBinding.safeUnbox(loadMoreStateValue);
                viewModelNoMoreStateGetValue = ViewDataBinding.safeUnbox(noMoreStateValue);
                viewModelLastPageGetValue = ViewDataBinding.safeUnbox(lastPageValue);

                // Listeners are touched only when the view model was replaced (0x10) or everything
                // was invalidated (0x20); a state-only change such as 0x1 leaves the installed
                // callbacks as they are.
                if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                    // listeners are cached and rebound to the current view model
                    FeedsLoadMoreAction loadMore = this.loadMoreAction;
                    if (loadMore == null) {
                        loadMore = new FeedsLoadMoreAction();
                        this.loadMoreAction = loadMore;
                    }
                    viewModelLoadMoreAction = loadMore.setValue(viewModel);
                    FeedsRefreshAction refresh = this.refreshAction;
                    if (refresh == null) {
                        refresh = new FeedsRefreshAction();
                        this.refreshAction = refresh;
                    }
                    viewModelRefreshAction = refresh.setValue(viewModel);
                } else {
                    // Reached with a listener bit but no view model, or with no listener bit at
                    // all; in the first case setRefreshListeners below receives two nulls, in the
                    // second it is skipped.
                    viewModelRefreshAction = null;
                }
        } else {
            // With no bit in 0x3f these defaults only satisfy definite assignment; neither
            // setRefreshState nor setRefreshListeners runs in this case.
            viewModelRefreshAction = null;
            viewModelNoMoreStateGetValue = false;
            viewModelRefreshingGetValue = false;
            viewModelLoadMoreStateGetValue = false;
        }
        if ((dirtyFlags & 0x3fL) != 0) {
            // Arguments are passed in the order lastPage, loadMoreState, noMoreState, refreshing. All four are
            // rewritten on any dirty bit.
            SmartRefreshKt.setRefreshState(this.refreshLayout, viewModelLastPageGetValue, viewModelLoadMoreStateGetValue, viewModelNoMoreStateGetValue, viewModelRefreshingGetValue);
        }
        // Runs only on a view-model change or a full invalidate, passing load-more first and
        // refresh second; both are null when no view model is bound.
        if ((dirtyFlags & 0x30L) != 0) {
            SmartRefreshKt.setRefreshListeners(this.refreshLayout, viewModelLoadMoreAction, viewModelRefreshAction);
        }
    }
    /**
     * Load-more callback holding the current NewsViewModel; invoke forwards to requestMore and
     * returns null as its Unit result.
     */
    public static class FeedsLoadMoreAction implements Function0<Unit> {
        private NewsViewModel value;
        @Override
        public Unit invoke() {
            this.value.requestMore();
            return null;
        }
        /**
         * Returns itself only for a non-null view model, so the binding installs this callback
         * only while a view model exists.
         */
        public FeedsLoadMoreAction setValue(NewsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Refresh callback built the same way, with invoke forwarding to requestLatest.
     */
    public static class FeedsRefreshAction implements Function0<Unit> {
        private NewsViewModel value;
        @Override
        public Unit invoke() {
            this.value.requestLatest();
            return null;
        }
        public FeedsRefreshAction setValue(NewsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
}
