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

/**
 * Binds a PostNode into a post row with an image, title, relative date and tag list. Only variable
 * id 3 is accepted.
 */
public class PostItemBinding2 extends AbstractPostItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final ConstraintLayout rootLayout;

    // 0x1: post changed, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public PostItemBinding2(DataBindingComponent bindingComponent, View root) {
        // Five bound views: index 0 is the root, and indexes 1 to 4 go to the base class fields in
        // the order passed below.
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
        // Forces one full bind on creation so the row is filled even before setPost.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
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
        // Copying and clearing under the lock means a setPost during binding schedules another
        // pass rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer prodCreatedAt = null;
        int prodTagsSizeInt0 = 0;
        java.lang.String prodImage = null;
        java.lang.String prodCreatedAtTimeUtilsFormatRelativeTimeProdCreatedAt = null;
        cn.galdavio.keyan.apolloserver.fragment.PostNode prod = this.mPost;
        java.util.List<cn.galdavio.keyan.apolloserver.fragment.PostNode.Tag> prodTags = null;
        java.lang.String prodTitle = null;
        boolean prodTagsSizeInt01 = false;
        boolean prodImageViewGetGoneValueInt0 = false;

        // A null post leaves every value null. Title and date are cleared, and both the image and
        // the tag list are hidden.
        if ((dirtyFlags & 0x3L) != 0) {



                if (prod != null) {
                    // read prod.createdAt
                    prodCreatedAt = prod.getCreatedAt();
                    // read prod.title
                    prodTitle = prod.getTitle();
                    // read prod.image
                    prodImage = prod.getImage();
                    // read prod.tags
                    prodTags = prod.getTags();
                }


                // read TimeUtils.formatRelativeTime(prod.createdAt)
                prodCreatedAtTimeUtilsFormatRelativeTimeProdCreatedAt = TimeUtils.INSTANCE.formatRelativeTime(prodCreatedAt);
                // read (prod.image) != (null)
                prodImageViewGetGoneValueInt0 = ((prodImage) != (null)) ? (true) : (false);



                // read prod.tags != null ? prod.tags.size() : 0
                prodTagsSizeInt0 = prodTags != null ? prodTags.size() : 0;
        }

        // A null tag list counts as size 0, so null and empty both hide the list. For example,
        // three tags make it visible.
        if ((dirtyFlags & 0x3L) != 0) {

                // read (prod.tags != null ? prod.tags.size() : 0) > 0
                prodTagsSizeInt01 = ((prodTagsSizeInt0) > (0)) ? (true) : (false);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The image view is shown only when the post has an image URL. loadImage still runs
            // when the URL is null.
            ViewVisibilityKt.setVisible(this.image, prodImageViewGetGoneValueInt0);
            ImageLoadingKt.loadImage(this.image, prodImage, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.image.getContext(), R.drawable.post_image_placeholder), false, this.image.getResources().getDimension(R.dimen.post_image_radius), 0.0F, 0.0F, 0.0F, 0.0F, ImageSize.SMALL);
            ViewVisibilityKt.setVisible(this.tagList, prodTagsSizeInt01);
            TextViewBindingAdapter.setText(this.dateText, prodCreatedAtTimeUtilsFormatRelativeTimeProdCreatedAt);
            TextViewBindingAdapter.setText(this.titleText, prodTitle);
        }
    }
}
