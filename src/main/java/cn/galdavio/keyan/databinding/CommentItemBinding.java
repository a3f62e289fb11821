/*
 * Binds one comment to an item layout: an avatar, a like check box and three text views held by
 * the base class. setComment or setVariable stores the comment and marks it dirty; executeBindings
 * later snapshots and clears the dirty bits under the lock. It then reads the comment's author,
 * body, time, like state and count through null-safe steps and pushes the results to the views.
 * The like check box shows the count when it is positive and the "like" string otherwise.
 */
package cn.galdavio.keyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.apolloserver.fragment.CommentNode;
import cn.galdavio.keyan.apolloserver.fragment.UserNode;
import cn.galdavio.keyan.a.util.ShareUtil;
import cn.galdavio.keyan.a.util.TimeUtils;
import cn.galdavio.keyan.ui.base.binding.ImageLoadingKt;

public class CommentItemBinding extends CommentItemBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final ConstraintLayout rootLayout;

    // 0x1: comment changed, 0x2: full rebind, 0x4/0x8: like count is zero / positive
    private long mDirtyFlags = -1L;

    public CommentItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the root and five child views into a six-slot array; slot 0 is the
        // root layout and slots 1 to 5 go to the base class views in the order shown.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CommentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (CheckBox) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // Clears the tags used to locate these views; setRootTag then tags the root with this
        // binding so it can be found again from the view.
        this.avatarView.setTag(null);
        this.likeCheckBox.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        this.contentView.setTag(null);
        this.timeView.setTag(null);
        setRootTag(root);
        // Forces a first bind even before a comment is set; with a null comment the text views get
        // null, the box is unchecked and its label is the "like" string.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 alone means a full rebind, and executeBindings
                // treats 0x1 and 0x2 alike through the 0x3 mask.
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
        // Only variable id 3 is handled; any other id leaves state untouched and returns false so
        // the caller knows it was not set.
        if (3 == variableId) {
            setComment((CommentNode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setComment(CommentNode Comment) {
        this.mComment = Comment;
        synchronized(this) {
            // Set under the same lock that executeBindings uses to read and clear the flags, so a
            // comment set during a bind stays dirty for the next pass.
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
            // Taking and zeroing the flags together means anything marked dirty after this point
            // triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String commentAuthorName = null;
        java.lang.Integer commentCreatedAt = null;
        java.lang.String commentLikeCountToString = null;
        cn.galdavio.keyan.apolloserver.fragment.CommentNode.Author commentAuthor = null;
        java.lang.String commentContent = null;
        java.lang.Boolean commentLiked = null;
        java.lang.Integer commentLikeCount = null;
        java.lang.String commentCreatedAtTimeUtilsFormatDateTimeCommentCreatedAt = null;
        cn.galdavio.keyan.apolloserver.fragment.CommentNode comment = this.mComment;
        java.lang.String commentLikeCountInt0InCheckBoxAndroidRstringInLike = null;
        java.lang.String commentAuthorMaskedName = null;
        java.lang.String commentAuthorId = null;
        UserNode commentAuthorUserNode = null;
        java.lang.String commentAuthorAvatar = null;
        boolean commentLikedBoolean0 = false;
        cn.galdavio.keyan.apolloserver.fragment.CommentNode.Author.Fragments commentAuthorFragments = null;
        boolean commentLikeCountInt01 = false;
        boolean commentLikeCountInt0 = false;

        // Either a new comment or a full rebind recomputes every view value; there are no
        // finer-grained updates.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null comment every field stays null; safeUnbox later turns a null liked
                // into false and a null count into 0.
                if (comment != null) {
                    // read comment.createdAt
                    commentCreatedAt = comment.getCreatedAt();
                    // read comment.liked
                    commentLiked = comment.getLiked();
                    // read comment.body
                    commentContent = comment.getBody();
                    // read comment.author
                    commentAuthor = comment.getAuthor();
                    // read comment.likeCount
                    commentLikeCount = comment.getLikeCount();
                }


                // read TimeUtils.formatDateTime(comment.createdAt)
                commentCreatedAtTimeUtilsFormatDateTimeCommentCreatedAt = TimeUtils.INSTANCE.formatDateTime(commentCreatedAt);
                // read safeUnbox(comment.liked)
                commentLikedBoolean0 = ViewDataBinding.safeUnbox(commentLiked);
                // read safeUnbox(comment.likeCount) > 0
                commentLikeCountInt01 = (ViewDataBinding.safeUnbox(commentLikeCount)) > (0);



                // Fragments, user node, name, id and avatar are each read only when the previous
                // step was non-null, so any missing link leaves the rest null.
                if (commentAuthor != null) {
                    // read comment.author.fragments
                    commentAuthorFragments = commentAuthor.getFragments();
                }


                commentLikeCountInt0 = commentLikeCountInt01 ? true : false;
            if ((dirtyFlags & 0x3L) != 0) {
                if(commentLikeCountInt0) {
                        // 0x8 marks a positive count and only then is the count turned into text;
                        // 0x4 marks zero or null and lets the label fall back to the string
                        // resource. Both bits go only into the local copy, never into mDirtyFlags.
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read comment.author.fragments.userNode
                commentAuthorUserNode = commentAuthorFragments != null ? commentAuthorFragments.getUserNode() : null;


                // read comment.author.fragments.userNode.name
                commentAuthorName = commentAuthorUserNode != null ? commentAuthorUserNode.getName() : null;
                // read comment.author.fragments.userNode._id
                commentAuthorId = commentAuthorUserNode != null ? commentAuthorUserNode.get_id() : null;
                // read comment.author.fragments.userNode.avatar
                commentAuthorAvatar = commentAuthorUserNode != null ? commentAuthorUserNode.getAvatar() : null;


                // read ShareUtil.maskLastFour(comment.author.fragments.userNode.name, comment.author.fragments.userNode._id)
                commentAuthorMaskedName = ShareUtil.INSTANCE.maskLastFour(commentAuthorName, commentAuthorId);
        }

        // Example: a like count of 12 sets 0x8 and yields "12"; a count of 0 or null leaves this
        // text null, and it is never shown because the label takes the resource instead.
        if ((dirtyFlags & 0x8L) != 0) {

                // read comment.likeCount.toString()
                commentLikeCountToString = commentLikeCount != null ? commentLikeCount.toString() : null;
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // like count when positive, otherwise the plain "like" label
                commentLikeCountInt0InCheckBoxAndroidRstringInLike = ((commentLikeCountInt0) ? (commentLikeCountToString) : (likeCheckBox.getResources().getString(R.string.like)));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Loads the author's avatar URL with avatar_placeholder as the placeholder drawable; a
            // null URL is passed through as is.
            ImageLoadingKt.loadImage(this.avatarView, commentAuthorAvatar, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.avatarView.getContext(), R.drawable.avatar_placeholder), true, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null);
            // Checked state follows liked, with null treated as unchecked; the text follows the
            // positive-count rule above.
            CompoundButtonBindingAdapter.setChecked(this.likeCheckBox, commentLikedBoolean0);
            TextViewBindingAdapter.setText(this.likeCheckBox, commentLikeCountInt0InCheckBoxAndroidRstringInLike);
            TextViewBindingAdapter.setText(this.nameView, commentAuthorMaskedName);
            TextViewBindingAdapter.setText(this.contentView, commentContent);
            TextViewBindingAdapter.setText(this.timeView, commentCreatedAtTimeUtilsFormatDateTimeCommentCreatedAt);
        }
    }
}
