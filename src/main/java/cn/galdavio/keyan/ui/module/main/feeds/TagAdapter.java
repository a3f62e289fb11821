/*
 * Binds one tag node to each item_tag row. convert sets the node on the row's binding and flushes
 * it at once.
 */
package cn.galdavio.keyan.ui.module.main.feeds;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.apolloserver.fragment.TagNode;
import cn.galdavio.keyan.databinding.TagNodeBinding;
import cn.galdavio.keyan.adapter.base.BaseBindingAdapter;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import java.util.List;

/**
 * Binds each TagNode to an item_tag row. The list passed in becomes the adapter's data.
 */
public final class TagAdapter extends BaseBindingAdapter<TagNode, TagNodeBinding> {

    public TagAdapter(List<TagNode> data) {
        super(R.layout.item_tag, data);
    }

    @Override
    protected void convert(BaseDataBindingHolder<TagNodeBinding> holder, TagNode item) {
        TagNodeBinding dataBinding = holder.getDataBinding();
        // A holder without a binding is skipped.
        if (dataBinding != null) {
            dataBinding.setTagNode(item);
            // Forces the new tag to render immediately so a recycled row never shows the old one.
            dataBinding.executePendingBindings();
        }
    }
}
