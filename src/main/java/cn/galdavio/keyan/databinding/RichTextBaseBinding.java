/*
 * Abstract base for bindings that show an icon, a rich-text content view and a title, and that can
 * hold a profile view model and a settings view model. Subclasses such as SettingsBinding assign
 * the two protected view-model fields in their setters and read them during binding.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.galdavio.keyan.ui.module.settings.SettingsViewModel;
import cn.galdavio.keyan.ui.module.user.profile.ProfileViewModel;
import cn.galdavio.keyan.ui.widget.richtext.RichTextView;

public abstract class RichTextBaseBinding extends ViewDataBinding {

  @NonNull
  public final ImageView iconView;
  @NonNull
  public final RichTextView contentView;
  @NonNull
  public final TextView titleView;

  protected ProfileViewModel profileViewModel;

  protected SettingsViewModel settingsViewModel;

  protected RichTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ImageView iconView, RichTextView contentView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.contentView = contentView;
    this.titleView = title;
  }

  public ProfileViewModel getProfileViewModel() {
    return profileViewModel;
  }

  /**
   * SettingsBinding implements this by storing the model, marking its dirty bit and requesting a
   * rebind; null is accepted.
   */
  public abstract void setProfileViewModel(@Nullable ProfileViewModel item);

}
