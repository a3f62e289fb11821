/*
 * Binding for a card layout with a Lottie animation, a card, a divider and a title, none of them
 * bound to data. The constructor finds the four views by id and passes them to
 * LottieCardBaseBinding. It then clears the root's tag and calls invalidateAll. The single dirty
 * bit that invalidateAll sets is simply cleared by executeBindings.
 */
package cn.galdavio.keyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.galdavio.keyan.R;

import com.airbnb.lottie.LottieAnimationView;

public class LottieCardBinding extends LottieCardBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot 0 is the root. dividerView, cardView, animationView and titleText take slots 1 to 4.
     */
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dividerView, 1);
        sViewsWithIds.put(R.id.cardView, 2);
        sViewsWithIds.put(R.id.animationView, 3);
        sViewsWithIds.put(R.id.titleText, 4);
    }

    public LottieCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // The 5 is the slot count: the root plus the four ids mapped above.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    /**
     * The base constructor takes the views in the order animationView (slot 3), cardView (2),
     * dividerView (1) and titleText (4), with 0 observed fields.
     */
    private LottieCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (LottieAnimationView) bindings[3], (CardView) bindings[2], (View) bindings[1], (TextView) bindings[4]);
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variable id even though nothing is stored, since the layout
        // declares no variables to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields registered, no change ever reaches here and every call returns
        // false.
        return false;
    }

    /**
     * Bit 0 is the only flag. executeBindings just clears it, since no view has a binding expression.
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
