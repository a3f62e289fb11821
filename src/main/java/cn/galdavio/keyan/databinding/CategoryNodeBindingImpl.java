package cn.galdavio.keyan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import cn.galdavio.keyan.apolloserver.fragment.CategoryNode;

public class CategoryNodeBindingImpl extends CategoryNodeBinding {

    private static final SparseIntArray viewsWithIds = null;
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings() reports pending work before the constructor's
     * invalidateAll.
     */
    private long dirtyFlags = -1;

    public CategoryNodeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    private CategoryNodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[0]
        );
        this.nameText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the flag not tied to a variable. executeBindings() tests the mask 0x3, so either bit
            // triggers a refresh.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 3 is the only one handled. Any other id returns false and nothing is stored.
        if (3 == variableId) {
            setCategoryNode((CategoryNode) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCategoryNode(CategoryNode CategoryNode) {
        this.categoryNode = CategoryNode;
        synchronized (this) {
            // 0x1 marks categoryNode as changed; notifyPropertyChanged(3) uses the same id as setVariable.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A setCategoryNode during the rest
            // of executeBindings() sets them again for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String categoryNodeName = null;
        CategoryNode categoryNode = this.categoryNode;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null categoryNode leaves categoryNodeName null, so the text is set to null.
                if (categoryNode != null) {
                    // read CategoryNode.name
                    categoryNodeName = categoryNode.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, categoryNodeName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): categoryNode
        flag 1 (0x2L): null
    flag mapping end*/
}
