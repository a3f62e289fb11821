/*
 * Binds a list item laid out in a LinearLayout with an icon, a title and a subtitle, exposed
 * through the public fields of TextItemBinding. mapBindings fills four slots: the root goes in
 * slot 0, and the three id-located views go in slots 1 to 3 as sViewsWithIds assigns them. With no
 * variables or observed fields, executeBindings only clears the pending flag that invalidateAll
 * sets and hasPendingBindings reads.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.galdavio.keyan.R;

public class LinearItemBinding extends TextItemBinding {

  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot numbers start at 1 because slot 0 is the root LinearLayout. The highest slot, 3, gives
   * the array size of 4 passed to mapBindings.
   */
  @Nullable private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.subtitle_view, 1);
    sViewsWithIds.put(R.id.title_view, 2);
    sViewsWithIds.put(R.id.icon_view, 3);
  }

  // runtime global flags
  private long mDirtyFlags = -1;
  @NonNull private final android.widget.LinearLayout rootLayout;

  public LinearItemBinding(
      @NonNull androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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
    boolean variableSet = true;

    return variableSet;
  }

  private LinearItemBinding(
        @NonNull androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root,
        @Nullable Object[] bindings) {
    // TextItemBinding takes icon, title and subtitle in that order, so the slots go in reverse: 3
    // (icon_view), 2 (title_view), 1 (subtitle_view).
    super(bindingComponent, root, /* localFieldCount= */ 0, (android.widget.ImageView) bindings[3], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[1]);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
