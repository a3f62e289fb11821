/*
 * Holds the views of a constraint-based item layout as public final fields, each set once by the
 * constructor for subclasses such as CardItemBinding.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ConstraintItemBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final TextView titleText;


  /**
   * Parameters are assigned by name, but fourthImage comes before thirdImage in the list. Callers
   * must pass the two images in that order, or they are swapped.
   */
  protected ConstraintItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ConstraintLayout rootLayout, ImageView firstImage, ImageView secondImage, ImageView fourthImage, ImageView thirdImage, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.titleText = titleText;
  }
}
