/*
 * Binds liked items to the same post row layout as the feed. Each item wraps a possible post node.
 * convert binds that post, then rebuilds the row's tag list from its non-null tag nodes in a new
 * TagAdapter. Tag taps go to the listener passed to the constructor.
 */
package cn.galdavio.keyan.ui.module.user.like;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.apolloserver.fragment.LikeNode;
import cn.galdavio.keyan.apolloserver.fragment.PostNode;
import cn.galdavio.keyan.apolloserver.fragment.TagNode;
import cn.galdavio.keyan.databinding.AbstractPostItemBinding;
import cn.galdavio.keyan.adapter.base.BaseBindingAdapter;
import cn.galdavio.keyan.ui.module.main.feeds.OnTagClickListener;
import cn.galdavio.keyan.ui.module.main.feeds.TagAdapter;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import java.util.ArrayList;
import java.util.List;

public final class LikeAdapter extends BaseBindingAdapter<LikeNode.Target.Fragments, AbstractPostItemBinding> {

    /**
     * Shared by every row. It receives the TagNode of any tapped tag.
     */
    private final OnTagClickListener tagClickListener;

    public LikeAdapter(OnTagClickListener onTagClickListener) {
        // The base adapter starts with its default item list
        super(R.layout.item_news);
        tagClickListener = onTagClickListener;
    }

    @Override
    protected void convert(BaseDataBindingHolder<AbstractPostItemBinding> holder, LikeNode.Target.Fragments item) {
        AbstractPostItemBinding dataBinding = holder.getDataBinding();
        // Rows without a binding are left untouched.
        if (dataBinding != null) {
            // The post may be null, and it is still set so the binding shows an empty post rather
            // than stale data.
            dataBinding.setPost(item.getPostNode());
            PostNode postNode = item.getPostNode();
            // With no post, or with a post whose tags are null, the tag list is not rebuilt and
            // keeps whatever adapter it already has.
            if (postNode != null) {
                Iterable<PostNode.Tag> tags = postNode.getTags();
                if (tags != null) {
                    ArrayList<TagNode> list = new ArrayList<>();
                    for (PostNode.Tag tag : tags) {
                        TagNode tagNode;
                        // Null tags, tags without fragments and fragments without a TagNode are
                        // all dropped. For example, [A, null, B] becomes [A, B].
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
                    List<TagNode> tagNodeList = kotlin.collections.CollectionsKt.toMutableList(list);
                    // A new adapter per bind ties the tag list to this item's tags only.
                    TagAdapter tagAdapter = new TagAdapter(tagNodeList);
                    RecyclerView tagList = dataBinding.tagList;
                    tagList.setAdapter(tagAdapter);
                    tagAdapter.setOnItemClickListener(
                            (adapter, view, position) -> {
                                // A click position outside the current data gives null and is
                                // ignored.
                                TagNode t = kotlin.collections.CollectionsKt.getOrNull(tagAdapter.getData(), position);
                                if (t != null) {
                                    tagClickListener.onTagClick(t);
                                }
                            }
                    );
                }
            }
            // Flushes pending binding changes now, so the recycled row shows this item before it
            // is drawn.
            dataBinding.executePendingBindings();
        }
    }
}
