package cn.galdavio.keyan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.d_2;

import cn.galdavio.keyan.apolloserver.fragment.CategoryNode;

public class CategoryNodeBindingImpl extends CategoryNodeBinding {

    private static final SparseIntArray viewsWithIds = null;
    private static final ViewDataBinding.g_2 includes = null;
    /**
     * Starts at -1, with every bit set, so s() reports pending work before the constructor's
     * markAllDirty.
     */
    private long dirtyFlags = -1;

    public CategoryNodeBindingImpl(d_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.v(bindingComponent, root, 1, includes, viewsWithIds));
    }

    private CategoryNodeBindingImpl(d_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[0]
        );
        this.nameText.setTag(null);
        E(root);

        markAllDirty();
    }

    public void markAllDirty() {
        synchronized (this) {
            // 0x2 is the flag not tied to a variable. l() tests the mask 0x3, so either bit
            // triggers a refresh.
            dirtyFlags = 0x2L;
        }
        A();
    }

    @Override
    public boolean s() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean F(int variableId, Object variable) {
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
            // 0x1 marks categoryNode as changed; c(3) uses the same id as F.
            dirtyFlags |= 0x1L;
        }
        c(3);
        super.A();
    }

    @Override
    protected boolean w(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void l() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A setCategoryNode during the rest
            // of l() sets them again for the next pass.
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
            androidx.databinding.k.c.c(this.nameText, categoryNodeName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): categoryNode
        flag 1 (0x2L): null
    flag mapping end*/
}
