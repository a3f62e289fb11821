/*
 * Binds one post to a list item: title, relative date, an optional image and a tag list. setPost
 * or setVariable stores the post and marks it dirty; executeBindings then snapshots and clears the
 * flags under the lock, reads the post's fields with null checks and sets the views. The image
 * view is visible only when the post has a non-null image and the tag list only when it has at
 * least one tag.
 */
package cn.galdavio.keyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.apolloserver.fragment.PostNode;
import cn.galdavio.keyan.image.ImageSize;
import cn.galdavio.keyan.a.util.TimeUtils;
import cn.galdavio.keyan.ui.base.binding.ImageLoadingKt;
import cn.galdavio.keyan.ui.base.binding.ViewVisibilityKt;

public class PostItemBinding2 extends AbstractPostItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Root view from slot 0, kept so its tag can be cleared in the constructor.
     */
    private final ConstraintLayout rootLayout;

    // 0x1: post changed, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public PostItemBinding2(DataBindingComponent bindingComponent, View root) {
        // Five slots: slot 0 is the root layout, while the title, image, date and tag list come
        // from slots 1, 2, 3 and 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PostItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (RecyclerView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.image.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tagList.setTag(null);
        this.dateText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Forces a first full bind; with no post yet the title is null and both the image and the
        // tag list are hidden.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x2 and 0x1 both pass the 0x3 mask, so either one
                // recomputes every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted; any other id returns false and changes nothing.
        if (3 == variableId) {
            setPost((PostNode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPost(PostNode Post) {
        this.mPost = Post;
        synchronized(this) {
            // Uses the same lock as executeBindings, so a post set mid-bind stays dirty for the
            // next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing together means later changes schedule a fresh pass instead of
            // being dropped.
            mDirtyFlags = 0;
        }
        java.lang.Integer postCreatedAt = null;
        int postTagsSize = 0;
        java.lang.String postImage = null;
        java.lang.String postRelativeTime = null;
        cn.galdavio.keyan.apolloserver.fragment.PostNode post = this.mPost;
        java.util.List<cn.galdavio.keyan.apolloserver.fragment.PostNode.Tag> postTags = null;
        java.lang.String postTitle = null;
        boolean postTagsSizeAboveZero = false;
        boolean postImageNotNull = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null post leaves createdAt, title, image and tags all null.
                if (post != null) {
                    // read post.createdAt
                    postCreatedAt = post.getCreatedAt();
                    // read post.title
                    postTitle = post.getTitle();
                    // read post.image
                    postImage = post.getImage();
                    // read post.tags
                    postTags = post.getTags();
                }


                // read TimeUtils.formatRelativeTime(post.createdAt)
                postRelativeTime = TimeUtils.INSTANCE.formatRelativeTime(postCreatedAt);
                // read (post.image) != (null)
                postImageNotNull = ((postImage) != (null)) ? (true) : (false);



                // read post.tags != null ? post.tags.size() : 0
                postTagsSize = postTags != null ? postTags.size() : 0;
        }

        // A null tag list counts as size 0; e.g. three tags give true and show the list, while an
        // empty or null list gives false and hides it.
        if ((dirtyFlags & 0x3L) != 0) {

                // read (post.tags != null ? post.tags.size() : 0) > 0
                postTagsSizeAboveZero = ((postTagsSize) > (0)) ? (true) : (false);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Visibility follows whether the image is non-null; loadImage is still called, with
            // post_image_placeholder, the post_image_radius dimension and ImageSize.SMALL.
            ViewVisibilityKt.setVisible(this.image, postImageNotNull);
            ImageLoadingKt.loadImage(this.image, postImage, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.image.getContext(), R.drawable.post_image_placeholder), false, this.image.getResources().getDimension(R.dimen.post_image_radius), 0.0F, 0.0F, 0.0F, 0.0F, ImageSize.SMALL);
            ViewVisibilityKt.setVisible(this.tagList, postTagsSizeAboveZero);
            TextViewBindingAdapter.setText(this.dateText, postRelativeTime);
            TextViewBindingAdapter.setText(this.titleText, postTitle);
        }
    }
}
