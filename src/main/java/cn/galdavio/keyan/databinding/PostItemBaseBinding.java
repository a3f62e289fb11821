/*
 * Declares the image and title views of a post card and the PostNode bound to them, leaving
 * setPost to the concrete binding. The constructor sets the views once, and mPost holds whatever
 * the subclass's setPost last stored.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.galdavio.keyan.apolloserver.fragment.PostNode;

public abstract class PostItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView titleView;

    protected PostNode mPost;

    protected PostItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
        , TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.titleView = titleView;
    }

    public abstract void setPost(@Nullable PostNode post);
}
