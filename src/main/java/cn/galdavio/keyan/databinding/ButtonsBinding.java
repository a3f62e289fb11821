/*
 * Inflated-layout binding for a title bar of four buttons, a message text and two guidelines. No
 * view has a binding expression, so there is nothing to observe or compute. The constructor looks
 * up the views by id, hands them to ButtonsBaseBinding and calls invalidateAll. That sets a single
 * dirty bit, which executeBindings later clears without touching any view.
 */
package cn.galdavio.keyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import cn.galdavio.keyan.R;

public class ButtonsBinding extends ButtonsBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array that mapBindings fills. Slot 0 is the
     * root layout.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog1, 1);
        sViewsWithIds.put(R.id.dialog2, 2);
        sViewsWithIds.put(R.id.end, 3);
        sViewsWithIds.put(R.id.message, 4);
        sViewsWithIds.put(R.id.center, 5);
        sViewsWithIds.put(R.id.dialog4, 6);
        sViewsWithIds.put(R.id.dialog3, 7);
    }

    public ButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // The 8 is the slot count: the root plus the seven ids mapped above.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    /**
     * Slots and their roles do not follow the id names. firstButton is dialog3 (slot 7),
     * secondButton is dialog4 (6), thirdButton is dialog1 (1) and fourthButton is dialog2 (2). The
     * guidelines are center (5) and end (3).
     */
    private ButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // A local field count of 0 is why onFieldChange always returns false.
        super(bindingComponent, view, 0, (Button) bindings[7], (Button) bindings[6], (Button) bindings[1], (Button) bindings[2], (Guideline) bindings[5], (Guideline) bindings[3], (TextView) bindings[4]);
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled, although nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Bit 0 is the only flag. executeBindings just clears it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
}
