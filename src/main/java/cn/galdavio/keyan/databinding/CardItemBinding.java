/*
 * Binds a card layout whose root is a CardView holding a ConstraintLayout with four images and a
 * title text, and exposes those views through ConstraintItemBinding. The public constructor has
 * mapBindings fill seven view slots, and the private one passes them to the superclass. The layout
 * has no variables and no observed fields, so the dirty-flag cycle only records whether a pass is
 * pending: invalidateAll marks it, executeBindings clears it and hasPendingBindings reports it.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.galdavio.keyan.R;

public class CardItemBinding extends ConstraintItemBinding {

  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. Slot 0 holds the root card, so the
   * numbers start at 1, and the array size passed to mapBindings is 7.
   */
  @Nullable private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.first_image, 1);
    sViewsWithIds.put(R.id.second_image, 2);
    sViewsWithIds.put(R.id.card_inner_root, 3);
    sViewsWithIds.put(R.id.fourth_image, 4);
    sViewsWithIds.put(R.id.title_text, 5);
    sViewsWithIds.put(R.id.third_image, 6);
  }

  // runtime global flags
  private long mDirtyFlags = -1;
  @NonNull private final androidx.cardview.widget.CardView cardRoot;

  public CardItemBinding(
      @NonNull androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(
      int localFieldId, @Nullable Object object, int fieldId) {
    switch (localFieldId) {
      default:
        {
          return false;
        }
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any variable id is reported as set, although nothing is stored.
    boolean variableSet = true;

    return variableSet;
  }

  private CardItemBinding(
        @NonNull androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root,
        @Nullable Object[] bindings) {
    // The superclass takes fourthImage before thirdImage, so slot 4 (fourth_image) goes before
    // slot 6 (third_image). Slot 3, card_inner_root, becomes rootLayout.
    super(
        bindingComponent,
        root,
        /* localFieldCount= */ 0,
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[3],
        (android.widget.ImageView) bindings[1],
        (android.widget.ImageView) bindings[2],
        (android.widget.ImageView) bindings[4],
        (android.widget.ImageView) bindings[6],
        (android.widget.TextView) bindings[5]);
    this.cardRoot = (androidx.cardview.widget.CardView) bindings[0];
    this.cardRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
