/*
 * Binds each post to a row and gives every row its own tag list. convert sets the post on the
 * row's binding. It gathers the post's non-null tag nodes into a fresh TagAdapter, and tag taps
 * are forwarded to the listener given to the constructor. That listener is shared by every row.
 */
package cn.galdavio.keyan.ui.module.main.feeds;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.apolloserver.fragment.PostNode;
import cn.galdavio.keyan.apolloserver.fragment.TagNode;
import cn.galdavio.keyan.databinding.AbstractPostItemBinding;
import cn.galdavio.keyan.adapter.base.BaseBindingAdapter;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Binds each PostNode to an item_news row and fills the row's nested tag list with its
 * own TagAdapter.
 */
public final class PostAdapter extends BaseBindingAdapter<PostNode, AbstractPostItemBinding> {

    /**
     * Receives every tag tap from every row's tag list.
     */
    private final OnTagClickListener onTagClickListener;

    public PostAdapter(OnTagClickListener onTagClickListener) {
        // The base adapter uses its default item list
        super(R.layout.item_news, null);
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    protected void convert(BaseDataBindingHolder<AbstractPostItemBinding> holder, PostNode item) {
        AbstractPostItemBinding dataBinding = holder.getDataBinding();
        // Rows without a binding are left unbound.
        if(dataBinding!=null) {
            dataBinding.setPost(item);
            Iterable<PostNode.Tag> tags = item.getTags();
            if (tags != null) {
                ArrayList<TagNode> list = new ArrayList<>();
                for (PostNode.Tag tag : tags) {
                    TagNode tagNode;
                    // A tag contributes only when the tag, its fragments and its TagNode are all
                    // non-null. For example, tags [A, null, tag-without-fragments] yield a
                    // one-item list [A].
                    if (tag != null) {
                        PostNode.Tag.Fragments fragments = tag.getFragments();
                        tagNode = fragments != null ? fragments.getTagNode() : null;
                    } else {
                        tagNode = null;
                    }
                    if (tagNode != null) {
                        list.add(tagNode);
                    }
                }
                // Copies the collected nodes into a new mutable list, which the TagAdapter takes
                // as its data.
                List<TagNode> tagNodeList = CollectionsKt.toMutableList(list);
                // A new adapter is created on each bind, so a recycled row shows only this post's
                // tags.
                TagAdapter tagAdapter = new TagAdapter(tagNodeList);
                RecyclerView tagList = dataBinding.tagList;
                tagList.setAdapter(tagAdapter);
                tagAdapter.setOnItemClickListener(
                        (adapter, view, position) -> {
                            // getOrNull returns null for a position outside the adapter's data,
                            // and such a click is ignored rather than throwing.
                            TagNode t = CollectionsKt.getOrNull(tagAdapter.getData(), position);
                            if (t != null) {
                                onTagClickListener.onTagClick(t);
                            }
                        }
                );
            }
            // Applies the bound values now instead of on the next frame, so the row is measured
            // with this post's content.
            dataBinding.executePendingBindings();
        }
    }
}
