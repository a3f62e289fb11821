/*
 * Base binding for a profile layout that keeps an image view and three OptionView rows as public
 * fields. It also holds a protected ProfileViewModel for subclasses.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.galdavio.keyan.ui.module.user.profile.ProfileViewModel;
import cn.galdavio.keyan.ui.widget.OptionView;

public abstract class ProfileBaseBinding extends ViewDataBinding {

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final OptionView optionOne;

  @NonNull
  public final OptionView optionTwo;

  @NonNull
  public final OptionView optionThree;

  protected ProfileViewModel profileViewModel;

  /**
   * Only imageView and optionOne to optionThree are kept. buttonOne, buttonTwo and optionFour are
   * accepted but not stored in any field.
   */
  protected ProfileBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                Button buttonOne, Button buttonTwo, ImageView imageView, OptionView optionFour, OptionView optionOne, OptionView optionTwo, OptionView optionThree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.optionThree = optionThree;
  }
}
