package cn.galdavio.keyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.d_2;

public class FrameLayoutBindingImpl extends FrameLayoutBinding {

    private static final ViewDataBinding.g_2 includes = null;
    private static final SparseIntArray viewsWithIds = null;
    /**
     * Starts at -1, with every bit set, so s() reports pending work even before markAllDirty runs.
     */
    private long dirtyFlags = -1;

    public FrameLayoutBindingImpl(d_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.v(bindingComponent, root, 1, includes, viewsWithIds));
    }

    private FrameLayoutBindingImpl(d_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
        );
        this.frameLayout.setTag(null);
        E(root);

        markAllDirty();
    }

    public void markAllDirty() {
        synchronized (this) {
            // This layout has no variables, so 0x1 is the only flag.
            dirtyFlags = 0x1L;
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

    /**
     * Reports every variableId as accepted while storing nothing.
     */
    @Override
    public boolean F(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean w(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the flags; no view is updated.
     */
    @Override
    protected void l() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
