/*
 * Abstract data-binding base for a tag item: it holds the tagNode variable and leaves setTagNode
 * to TagNodeBindingImpl, which shows the node's name.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.galdavio.keyan.apolloserver.fragment.TagNode;

public abstract class TagNodeBinding extends ViewDataBinding {

    protected TagNode tagNode;

    protected TagNodeBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setTagNode(TagNode TagNode);

}
