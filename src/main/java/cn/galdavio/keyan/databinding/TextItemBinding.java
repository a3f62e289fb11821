/*
 * Abstract holder of an item's icon, title and subtitle views as public final fields. The
 * constructor assigns each once, in icon, title, subtitle order, and LinearItemBinding fills them
 * from its mapped views.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextItemBinding extends ViewDataBinding {

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  protected TextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            ImageView iconView, TextView titleView, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }
}
