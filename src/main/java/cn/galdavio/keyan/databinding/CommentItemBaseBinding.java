/*
 * Declares the view handles for a comment row and the CommentNode bound to it, leaving the actual
 * binding to a concrete subclass. The constructor passes the binding component, root and
 * observed-field count to ViewDataBinding, then stores the avatar image, like checkbox and name,
 * content and time text views as final fields.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.galdavio.keyan.apolloserver.fragment.CommentNode;

public abstract class CommentItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final CheckBox likeCheckBox;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView contentView;
    @NonNull
    public final TextView timeView;

    protected CommentNode mComment;

    protected CommentItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView avatarView
        , CheckBox likeCheckBox
        , TextView nameView
        , TextView contentView
        , TextView timeView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.likeCheckBox = likeCheckBox;
        this.nameView = nameView;
        this.contentView = contentView;
        this.timeView = timeView;
    }

    /**
     * Takes null, as the annotation allows; what a null comment shows depends on the implementing
     * class.
     */
    public abstract void setComment(@Nullable CommentNode comment);
}
