/*
 * Abstract data-binding base for a layout with one text view: it holds nameText and the
 * categoryNode variable, which CategoryNodeBindingImpl sets and shows in that view.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import cn.galdavio.keyan.apolloserver.fragment.CategoryNode;

public abstract class CategoryNodeBinding extends ViewDataBinding {

    public final AppCompatTextView nameText;
    protected CategoryNode categoryNode;

    protected CategoryNodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  AppCompatTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
    }

}
