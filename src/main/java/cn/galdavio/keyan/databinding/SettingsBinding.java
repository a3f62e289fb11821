/*
 * Binds a settings screen that shows the user's avatar, nickname and like-count rich text from a
 * ProfileViewModel, and theme, cache-size and version options from a SettingsViewModel. Each view
 * model has its own setter and dirty bit, and each of the five LiveData values has its own slot
 * and bit. invalidateAll sets a bit that every mask shares. executeBindings takes the bits,
 * re-reads only the groups whose bits are set and updates the matching views; a click on the cache
 * option calls clearCache.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.darkmode.ThemeMode;

public class SettingsBinding extends RichTextBaseBinding implements cn.galdavio.keyan.binding.callback.PositionClickListener.ItemClickCallback {

  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * With no id map, mapBindings places all seven views without id lookup: slot 0 is the scroll
   * root, 1 the icon, 2 the title, 3 the rich text, and 4 to 6 the three options.
   */
  @Nullable private static final android.util.SparseIntArray sViewsWithIds = null;

  // views
  @NonNull private final androidx.core.widget.NestedScrollView scrollRoot;
  /**
   * The option views are held here rather than in RichTextBaseBinding. optionOne shows the theme
   * mode, optionTwo the cache size and optionThree the version name.
   */
  @NonNull private final cn.galdavio.keyan.ui.widget.OptionView optionOne;
  @NonNull private final cn.galdavio.keyan.ui.widget.OptionView optionTwo;
  @NonNull private final cn.galdavio.keyan.ui.widget.OptionView optionThree;
  // listeners
  @Nullable private final android.view.View.OnClickListener mCallback5;
  // runtime global flags
  private long mDirtyFlags = -1;

  public SettingsBinding(
      @NonNull androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  /**
   * 128 is the invalidate-all bit and is part of every mask below, so setting it alone rebinds all
   * views and attaches the click listener.
   */
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 128L;
    }
    requestRebind();
  }

  /**
   * Slots 0 to 4 match the updateLiveDataRegistration calls: like count, nickname, avatar, cache
   * size and theme mode. Each handler marks the matching bit: 1, 2, 4, 8 or 16.
   */
  @Override
  protected boolean onFieldChange(
      int localFieldId, @Nullable Object object, int fieldId) {
    switch (localFieldId) {
      case 0: {
        return onChangeLikeCountText((MutableLiveData<String>) object, fieldId);
      }
      case 1: {
        return onChangeNickName((MutableLiveData<String>) object, fieldId);
      }
      case 2: {
        return onChangeAvatar((MutableLiveData<String>) object, fieldId);
      }
      case 3: {
        return onChangeCacheSize((MutableLiveData<String>) object, fieldId);
      }
      case 4: {
        return onChangeThemeMode((MutableLiveData<ThemeMode>) object, fieldId);
      }
      default:
        {
          return false;
        }
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Id 2 sets the profile model and id 3 the settings model, the same ids each setter passes to
    // notifyPropertyChanged; other ids return false.
    if (2 == variableId) {
      {
        setProfileViewModel((cn.galdavio.keyan.ui.module.user.profile.ProfileViewModel) variable);
      }
    }
    else if (3 == variableId) {
      {
        setSettingsViewModel((cn.galdavio.keyan.ui.module.settings.SettingsViewModel) variable);
      }
    }
    else {
      variableSet = false;
    }

    return variableSet;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    int themeModeTitleRes = 0;
    androidx.lifecycle.LiveData<ThemeMode> settingsViewModelThemeMode = null;
    ThemeMode settingsViewModelThemeModeGetValue = null;
    androidx.lifecycle.LiveData<java.lang.String> profileViewModelAvatar = null;
    androidx.lifecycle.LiveData<java.lang.String> profileViewModelNickName = null;
    androidx.lifecycle.LiveData<java.lang.String> profileViewModelLikeCountText = null;
    java.lang.String profileViewModelLikeCountTextGetValue = null;
    java.lang.String profileViewModelNickNameGetValue = null;
    androidx.lifecycle.LiveData<java.lang.String> settingsViewModelCacheSize = null;
    java.lang.String settingsViewModelVersionName = null;
    java.lang.String profileViewModelAvatarGetValue = null;
    java.lang.String settingsViewModelCacheSizeGetValue = null;
    // The flags are taken and cleared under the lock, so changes made during the pass set new bits
    // for a later pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    cn.galdavio.keyan.ui.module.user.profile.ProfileViewModel profileViewModel = this.profileViewModel;
    cn.galdavio.keyan.ui.module.settings.SettingsViewModel settingsViewModel = this.settingsViewModel;

    // 167 = 128 + 32 + 4 + 2 + 1, so the profile group runs on a full invalidation, a new profile
    // model or a change to any of its three LiveData values. For example, a nickname change sets
    // only bit 2, so 162 matches but 161 and 164 do not, and only the title is rebound.
    if ((dirtyFlags & 167L) != 0) {


      if ((dirtyFlags & 161L) != 0) {

        if (profileViewModel != null) {
          // read profileViewModel.getLikeCountText()
          profileViewModelLikeCountText = profileViewModel.getLikeCountText();
        }
        updateLiveDataRegistration(0, profileViewModelLikeCountText);


        if (profileViewModelLikeCountText != null) {
          // read profileViewModel.getLikeCountText().getValue()
          profileViewModelLikeCountTextGetValue = profileViewModelLikeCountText.getValue();
        }
      }
      if ((dirtyFlags & 162L) != 0) {

        if (profileViewModel != null) {
          // read profileViewModel.getNickName()
          profileViewModelNickName = profileViewModel.getNickName();
        }
        updateLiveDataRegistration(1, profileViewModelNickName);


        if (profileViewModelNickName != null) {
          // read profileViewModel.getNickName().getValue()
          profileViewModelNickNameGetValue = profileViewModelNickName.getValue();
        }
      }
      if ((dirtyFlags & 164L) != 0) {

        if (profileViewModel != null) {
          // read profileViewModel.getAvatar()
          profileViewModelAvatar = profileViewModel.getAvatar();
        }
        updateLiveDataRegistration(2, profileViewModelAvatar);


        if (profileViewModelAvatar != null) {
          // read profileViewModel.getAvatar().getValue()
          profileViewModelAvatarGetValue = profileViewModelAvatar.getValue();
        }
      }
    }
    // 216 = 128 + 64 + 16 + 8 is the settings group. A new settings model sets bit 64, which
    // matches 200, 192 and 208 but not 167, so the profile views are left alone.
    if ((dirtyFlags & 216L) != 0) {

      if ((dirtyFlags & 200L) != 0) {

        if (settingsViewModel != null) {
          // read settingsViewModel.getCacheSize()
          settingsViewModelCacheSize = settingsViewModel.getCacheSize();
        }
        updateLiveDataRegistration(3, settingsViewModelCacheSize);


        if (settingsViewModelCacheSize != null) {
          // read settingsViewModel.getCacheSize().getValue()
          settingsViewModelCacheSizeGetValue = settingsViewModelCacheSize.getValue();
        }
      }
      // The version name is a plain value with no LiveData slot, so it is read only for a new
      // settings model or a full invalidation (192 = 128 + 64).
      if ((dirtyFlags & 192L) != 0) {

        if (settingsViewModel != null) {
          // read settingsViewModel.getVersionName()
          settingsViewModelVersionName = settingsViewModel.getVersionName();
        }
      }
      if ((dirtyFlags & 208L) != 0) {

        if (settingsViewModel != null) {
          // read settingsViewModel.getThemeMode()
          settingsViewModelThemeMode = settingsViewModel.getThemeMode();
        }
        updateLiveDataRegistration(4, settingsViewModelThemeMode);


        if (settingsViewModelThemeMode != null) {
          // read settingsViewModel.getThemeMode().getValue()
          settingsViewModelThemeModeGetValue = settingsViewModelThemeMode.getValue();
        }
        // With no theme mode or no value, themeModeTitleRes stays 0, and that 0 is what
        // setOptionText receives.
        if (settingsViewModelThemeModeGetValue != null) {
          // read settingsViewModel.getThemeMode().getValue().getTitleRes()
          themeModeTitleRes = settingsViewModelThemeModeGetValue.getTitleRes();
        }
      }
    }
    // avatar_placeholder is passed with the avatar value, which is null when the profile model or
    // its LiveData is missing.
    if ((dirtyFlags & 164L) != 0) {

      cn.galdavio.keyan.ui.base.binding.ImageLoadingKt.loadImage(this.iconView, profileViewModelAvatarGetValue, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.iconView.getContext(), R.drawable.avatar_placeholder), true, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null);
    }
    if ((dirtyFlags & 208L) != 0) {

      // optionOne receives a title resource instead of text, so its text argument is null.
      cn.galdavio.keyan.ui.base.binding.OptionViewKt.setOptionText(this.optionOne, null, themeModeTitleRes);
    }
    // The cache-clearing listener is final and never replaced, so it is attached only on a full
    // invalidation.
    if ((dirtyFlags & 128L) != 0) {

      this.optionTwo.setOnClickListener(mCallback5);
    }
    if ((dirtyFlags & 200L) != 0) {

      cn.galdavio.keyan.ui.base.binding.OptionViewKt.setOptionText(this.optionTwo, settingsViewModelCacheSizeGetValue, null);
    }
    if ((dirtyFlags & 192L) != 0) {

      cn.galdavio.keyan.ui.base.binding.OptionViewKt.setOptionText(this.optionThree, settingsViewModelVersionName, null);
    }
    if ((dirtyFlags & 161L) != 0) {

      cn.galdavio.keyan.ui.base.binding.RichTextKt.setRichText(this.contentView, profileViewModelLikeCountTextGetValue);
    }
    if ((dirtyFlags & 162L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, profileViewModelNickNameGetValue);
    }
  }

  /**
   * Only fieldId 0 marks the bit and reports a change; any other id returns false.
   */
  private boolean onChangeLikeCountText(MutableLiveData<String> likeCountText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeAvatar(MutableLiveData<String> avatar, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeNickName(MutableLiveData<String> nickName, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeCacheSize(MutableLiveData<String> cacheSize, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeThemeMode(MutableLiveData<ThemeMode> themeMode, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 16L;
      }
      return true;
    }
    return false;
  }
  /**
   * Sets bit 32, which is part of masks 167, 161, 162 and 164, so the three profile LiveData
   * values are re-read and their slots re-registered against the new model.
   */
  @Override
  public void setProfileViewModel(@Nullable cn.galdavio.keyan.ui.module.user.profile.ProfileViewModel ProfileViewModel) {
    this.profileViewModel = ProfileViewModel;
    synchronized(this) {
      mDirtyFlags |= 32L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  /**
   * Sets bit 64, which is part of masks 216, 200, 192 and 208, so the cache size, version name and
   * theme mode are re-read.
   */
  public void setSettingsViewModel(@Nullable cn.galdavio.keyan.ui.module.settings.SettingsViewModel SettingsViewModel) {
    this.settingsViewModel = SettingsViewModel;
    synchronized(this) {
      mDirtyFlags |= 64L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  // Listeners
  @Override
  public final void onItemClick(int position, android.view.View view) {
    // settingsViewModel
    cn.galdavio.keyan.ui.module.settings.SettingsViewModel settingsViewModel = this.settingsViewModel;
    // settingsViewModel != null
    boolean settingsViewModelJavaLangObjectNull = false;



    // settingsViewModel != null
    settingsViewModelJavaLangObjectNull = (settingsViewModel) != (null);
    // Only one listener, at position 1 on optionTwo, leads here, so the position is not checked.
    // With no settings model, the click does nothing.
    if (settingsViewModelJavaLangObjectNull) {


      settingsViewModel.clearCache();
    }
  }

  private SettingsBinding(
        @NonNull androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root,
        @Nullable Object[] bindings) {
    // localFieldCount 5 reserves LiveData slots 0 to 4. In RichTextBaseBinding's parameter order,
    // slot 1 becomes iconView, slot 3 contentView and slot 2 titleView.
    super(
        bindingComponent,
        root,
        /* localFieldCount= */ 5,
        (android.widget.ImageView) bindings[1],
        (cn.galdavio.keyan.ui.widget.richtext.RichTextView) bindings[3],
        (android.widget.TextView) bindings[2]);
    this.iconView.setTag(null);
    this.scrollRoot = (androidx.core.widget.NestedScrollView) bindings[0];
    this.scrollRoot.setTag(null);
    this.optionOne = (cn.galdavio.keyan.ui.widget.OptionView) bindings[4];
    this.optionOne.setTag(null);
    this.optionTwo = (cn.galdavio.keyan.ui.widget.OptionView) bindings[5];
    this.optionTwo.setTag(null);
    this.optionThree = (cn.galdavio.keyan.ui.widget.OptionView) bindings[6];
    this.optionThree.setTag(null);
    this.contentView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    // Position 1 is the only position this binding creates. The listener exists before
    // invalidateAll requests the pass that attaches it.
    mCallback5 = new cn.galdavio.keyan.binding.callback.PositionClickListener(this, 1);
    invalidateAll();
  }
}
