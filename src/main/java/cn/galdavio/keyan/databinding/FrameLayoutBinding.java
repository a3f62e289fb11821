/*
 * Abstract data-binding base that exposes the single FrameLayout of its layout; it declares no
 * variables, and FrameLayoutBindingImpl supplies the binding steps.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameLayoutBinding extends ViewDataBinding {

    public final FrameLayout frameLayout;

    protected FrameLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
    }
}
