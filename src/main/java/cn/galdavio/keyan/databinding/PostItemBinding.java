/*
 * Shows a PostNode in a card. setPost stores the post, sets dirty bit 0x1 and requests a rebind,
 * and executeBindings then loads the post image into the image view and writes the title into the
 * text view. Bit 0x2 marks a full invalidate, and either bit triggers both writes. Fields read
 * from the post are not observed, so only setPost or invalidateAll refresh the views.
 */
package cn.galdavio.keyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.galdavio.keyan.apolloserver.fragment.PostNode;
import cn.galdavio.keyan.image.ImageSize;
import cn.galdavio.keyan.ui.base.binding.ImageLoadingKt;

public class PostItemBinding extends PostItemBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;

    private long dirtyFlags = -1;
    @NonNull
    private final CardView cardView;

    public PostItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, all found by tag because viewsWithIds is null: 0 the CardView root, 1 the
        // image view, 2 the title.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private PostItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]);
        // Clears the tags mapBindings used to find the three views.
        this.imageView.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.titleView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the id of the layout's bound variable
        if (3 == variableId) {
            setPost((PostNode) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPost(@Nullable PostNode post) {
        this.mPost = post;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String postImage = null;
        String postTitle = null;

        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PostNode post = mPost;
        // With a null post both strings stay null and are still passed on below, so the title view
        // receives null text.
        if ((dirtyFlags & 0x3L) != 0) {
                if (post != null) {
                    // read post.title
                    postTitle = post.getTitle();
                    // read post.image
                    postImage = post.getImage();
                }
        }
        // Both writes run whenever bit 0x1 or 0x2 is set, with ImageSize.BIG passed to loadImage.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageLoadingKt.loadImage(this.imageView, postImage, null, false, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, ImageSize.BIG);
            TextViewBindingAdapter.setText(this.titleView, postTitle);
        }
    }
}
