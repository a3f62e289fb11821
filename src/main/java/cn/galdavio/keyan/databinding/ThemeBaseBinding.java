/*
 * Abstract binding base that exposes a LinearLayout root and three option views as public final
 * fields, each set once in the constructor. It also holds a protected theme view model for
 * subclasses to assign and read; the constructor leaves it null.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.galdavio.keyan.ui.module.settings.theme.ThemeViewModel;
import cn.galdavio.keyan.ui.widget.OptionView;

public abstract class ThemeBaseBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final OptionView optionOne;

  @NonNull
  public final OptionView optionTwo;

  @NonNull
  public final OptionView optionThree;

  protected ThemeViewModel themeViewModel;

  protected ThemeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             LinearLayout rootLayout, OptionView optionOne, OptionView optionTwo, OptionView optionThree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.optionThree = optionThree;
  }
}
