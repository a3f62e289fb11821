/*
 * Binds a layout whose only view is a root FrameLayout, which is passed to FrameBaseBinding and
 * then read back as frameLayout. With no variables and no observed fields, a binding pass does no
 * view work. mDirtyFlags only tracks whether a pass is pending: invalidateAll sets it to 1,
 * executeBindings clears it and hasPendingBindings reads it.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FrameBinding extends FrameBaseBinding {

  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable private static final android.util.SparseIntArray sViewsWithIds = null;

  // runtime global flags
  private long mDirtyFlags = -1;

  public FrameBinding(
      @NonNull androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // One slot is enough because the root is the only view. sViewsWithIds is null because no view
    // is looked up by id.
    this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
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
    // Returns true for any id while storing nothing.
    boolean variableSet = true;

    return variableSet;
  }

  private FrameBinding(
        @NonNull androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root,
        @Nullable Object[] bindings) {
    super(bindingComponent, root, /* localFieldCount= */ 0, (FrameLayout) bindings[0]);
    this.frameLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
