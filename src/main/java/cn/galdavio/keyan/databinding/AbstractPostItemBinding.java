/*
 * Base binding for a post list item that exposes its image, tag list, date and title views to
 * callers and keeps the bound post in mPost. Subclasses supply setPost, which records the post and
 * schedules a rebind that fills these views.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdavio.keyan.apolloserver.fragment.PostNode;

public abstract class AbstractPostItemBinding extends ViewDataBinding {
    protected PostNode mPost;
    public final ImageView image;
    public final RecyclerView tagList;
    public final TextView dateText;
    public final TextView titleText;

    protected AbstractPostItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView image, RecyclerView tagList, TextView dateText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.tagList = tagList;
        this.dateText = dateText;
        this.titleText = titleText;
    }

    public abstract void setPost(PostNode post);
}
