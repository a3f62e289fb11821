/*
 * Binds the web detail layout. It maps the inflated views into slots, exposes them through the
 * base class and accepts a NewsDetailViewModel without pushing anything into the views. Because no
 * observable fields are tracked, the dirty flag only records whether the first, empty binding pass
 * has run, and executeBindings just clears it.
 */
package cn.galdavio.keyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.ui.module.main.detail.NewsDetailViewModel;
import cn.galdavio.keyan.ui.widget.AppWebView;
import cn.galdavio.keyan.ui.widget.LoadingView;

public class DetailWebBinding extends DetailWebBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {

        viewsWithIds = new SparseIntArray();
        // ids of the web view and the loading view
        viewsWithIds.put(R.id.web_view, 1);
        viewsWithIds.put(R.id.loadingView, 2);
    }

    /**
     * Starts at -1 so hasPendingBindings reports true before the first pass; invalidateAll then
     * narrows it to the single invalidate bit 0x2.
     */
    private long dirtyFlags = -1;

    public DetailWebBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array: slot 0 is the tagged root frame, and slots 1 and 2
        // come from the viewsWithIds table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private DetailWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
            , (LoadingView) bindings[2]
            , (AppWebView) bindings[1]
            );
        // Clears the tag mapBindings used to find the root container.
        this.container.setTag(null);

        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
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
            setDetail((NewsDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    // the layout binds nothing from the detail view model
    @Override
    public void setDetail(@Nullable NewsDetailViewModel detail) {
        this.mDetail = detail;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to the views; zeroing the flags is what makes hasPendingBindings
            // return false afterwards.
            this.dirtyFlags = 0;
        }
    }
}
