/*
 * Binds a profile screen: an avatar image, a nickname option, and phone and wechat binding
 * options, driven by four LiveData values of a ProfileViewModel. A new view model or a LiveData
 * change sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes the bits and
 * re-reads and re-registers only the LiveData whose own bit or a shared bit is set, then updates
 * the matching views. Clicks on the two binding options reach onItemClick through
 * PositionClickListener with positions 1 and 2, and onItemClick calls the view model.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import cn.galdavio.keyan.R;

public class ProfileBinding extends ProfileBaseBinding implements cn.galdavio.keyan.binding.callback.PositionClickListener.ItemClickCallback {

  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Gives the three id-located views slots 5 to 7. Slots 0 to 4 hold the root, the image and three
   * option views, which mapBindings places without an entry here.
   */
  @Nullable private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.option_four, 5);
    sViewsWithIds.put(R.id.button_two, 6);
    sViewsWithIds.put(R.id.button_one, 7);
  }

  // listeners
  @Nullable private final android.view.View.OnClickListener mCallback3;
  @Nullable private final android.view.View.OnClickListener mCallback4;
  // runtime global flags
  private long mDirtyFlags = -1;
  @NonNull
  private final ConstraintLayout rootLayout;

  public ProfileBinding(
      @NonNull androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  /**
   * Bit 32 is the invalidate-all bit. Every mask tested in executeBindings (49, 50, 52, 56, 32)
   * contains it, so setting only this bit rebinds every view and reattaches the listeners.
   */
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 32L;
    }
    requestRebind();
  }

  /**
   * localFieldId is the slot given to updateLiveDataRegistration, so 0 to 3 mean phoneBound,
   * wechatBound, nickName and avatar. Each handler marks the matching bit and returns whether a
   * rebind is needed.
   */
  @Override
  protected boolean onFieldChange(
      int localFieldId, @Nullable Object object, int fieldId) {
    switch (localFieldId) {
      case 0: {
        return onChangePhoneBound((MutableLiveData<Boolean>) object, fieldId);
      }
      case 1: {
        return onChangeWechatBound((MutableLiveData<Boolean>) object, fieldId);
      }
      case 2: {
        return onChangeNickName((MutableLiveData<String>) object, fieldId);
      }
      case 3: {
        return onChangeAvatar((MutableLiveData<String>) object, fieldId);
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
    // Id 3 matches the property id that setProfileViewModel notifies; any other id is left unset
    // and returns false.
    if (3 == variableId) {
      {
        setProfileViewModel((cn.galdavio.keyan.ui.module.user.profile.ProfileViewModel) variable);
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
    String profileViewModelNickNameGetValue = null;
    String profileViewModelAvatarGetValue = null;
    androidx.lifecycle.LiveData<Boolean> profileViewModelPhoneBound = null;
    boolean phoneBoundValue = false;
    java.lang.String optionTwoText = null;
    boolean optionThreeSelected = false;
    androidx.lifecycle.LiveData<Boolean> profileViewModelWechatBound = null;
    boolean wechatBoundValue = false;
    androidx.lifecycle.LiveData<java.lang.String> profileViewModelNickName = null;
    androidx.lifecycle.LiveData<java.lang.String> profileViewModelAvatar = null;
    java.lang.String optionThreeText = null;
    // Copies and clears the flags under the lock, so a change that arrives while views are being
    // updated sets a fresh bit for the next pass and is not lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    cn.galdavio.keyan.ui.module.user.profile.ProfileViewModel profileViewModel = this.profileViewModel;

    // Bit layout: 1 phoneBound, 2 wechatBound, 4 nickName, 8 avatar, 16 new view model, 32
    // invalidate all. 63 covers all six.
    if ((dirtyFlags & 63L) != 0) {

      // 49 = 32 + 16 + 1, so the phone state is re-read when it changes, when the view model is
      // replaced or on a full invalidation.
      if ((dirtyFlags & 49L) != 0) {

        if (profileViewModel != null) {
          // read profileViewModel.getPhoneBound()
          profileViewModelPhoneBound = profileViewModel.getPhoneBound();
        }
        updateLiveDataRegistration(0, profileViewModelPhoneBound);


        // safeUnbox turns a null Boolean into false, so a missing view model or an unset value
        // reads as not bound and selects the TapToBind text.
        phoneBoundValue = ViewDataBinding.safeUnbox(profileViewModelPhoneBound != null ? profileViewModelPhoneBound.getValue() : null);
        if((dirtyFlags & 49L) != 0) {
          if(phoneBoundValue) {
              dirtyFlags |= 128L;
          }
          else {
              dirtyFlags |= 64L;
          }
        }
        optionTwoText = phoneBoundValue ? optionTwo.getResources().getString(R.string.PhoneBound) : optionTwo.getResources().getString(R.string.TapToBind);
        // From here on, phoneBoundValue holds the inverse, and that is what setOptionSelected
        // receives. Bound gives the PhoneBound text and selected false; unbound gives TapToBind
        // and selected true.
        phoneBoundValue = ViewDataBinding.safeUnbox(!phoneBoundValue);
      }
      // 50 = 32 + 16 + 2. The wechat option follows the same steps using slot 1, and its selected
      // state is also the negated bound value.
      if ((dirtyFlags & 50L) != 0) {

        if (profileViewModel != null) {
          // read profileViewModel.getWechatBound()
          profileViewModelWechatBound = profileViewModel.getWechatBound();
        }
        updateLiveDataRegistration(1, profileViewModelWechatBound);


        wechatBoundValue = ViewDataBinding.safeUnbox(profileViewModelWechatBound != null ? profileViewModelWechatBound.getValue() : null);
        if((dirtyFlags & 50L) != 0) {
          if(wechatBoundValue) {
              dirtyFlags |= 512L;
          }
          else {
              dirtyFlags |= 256L;
          }
        }
        optionThreeText = wechatBoundValue ? this.optionThree.getResources().getString(R.string.PhoneBound) : this.optionThree.getResources().getString(R.string.TapToBind);
        optionThreeSelected = ViewDataBinding.safeUnbox(!wechatBoundValue);
      }
      // 52 = 32 + 16 + 4 selects the nickname LiveData in slot 2. Its value stays null when either
      // the model or the LiveData is null.
      if ((dirtyFlags & 52L) != 0) {

        if (profileViewModel != null) {
          // read profileViewModel.getNickName()
          profileViewModelNickName = profileViewModel.getNickName();
        }
        updateLiveDataRegistration(2, profileViewModelNickName);


        if (profileViewModelNickName != null) {
          // read profileViewModel.getNickName().getValue()
          profileViewModelNickNameGetValue = profileViewModelNickName.getValue();
        }
      }
      // 56 = 32 + 16 + 8 selects the avatar LiveData in slot 3.
      if ((dirtyFlags & 56L) != 0) {

        if (profileViewModel != null) {
          // read profileViewModel.getAvatar()
          profileViewModelAvatar = profileViewModel.getAvatar();
        }
        updateLiveDataRegistration(3, profileViewModelAvatar);


        if (profileViewModelAvatar != null) {
          // read profileViewModel.getAvatar().getValue()
          profileViewModelAvatarGetValue = profileViewModelAvatar.getValue();
        }
      }
    }
    // The avatar_placeholder drawable is passed along with the avatar value, which may be null.
    if ((dirtyFlags & 56L) != 0) {

      cn.galdavio.keyan.ui.base.binding.ImageLoadingKt.loadImage(this.imageView, profileViewModelAvatarGetValue, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.imageView.getContext(), R.drawable.avatar_placeholder), true, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null);
    }
    if ((dirtyFlags & 52L) != 0) {

      cn.galdavio.keyan.ui.base.binding.OptionViewKt.setOptionText(this.optionOne, profileViewModelNickNameGetValue, null);
    }
    if ((dirtyFlags & 49L) != 0) {

      cn.galdavio.keyan.ui.base.binding.OptionViewKt.setOptionSelected(this.optionTwo, phoneBoundValue);
      cn.galdavio.keyan.ui.base.binding.OptionViewKt.setOptionText(this.optionTwo, optionTwoText, null);
    }
    // The listeners are final, so they are attached only when bit 32 is set, that is, after
    // invalidateAll.
    if ((dirtyFlags & 32L) != 0) {

      this.optionTwo.setOnClickListener(mCallback3);
      this.optionThree.setOnClickListener(mCallback4);
    }
    if ((dirtyFlags & 50L) != 0) {

      cn.galdavio.keyan.ui.base.binding.OptionViewKt.setOptionSelected(this.optionThree, optionThreeSelected);
      cn.galdavio.keyan.ui.base.binding.OptionViewKt.setOptionText(this.optionThree, optionThreeText, null);
    }
  }

  /**
   * Only fieldId 0 marks the phone bit and reports a change; other field ids return false.
   */
  private boolean onChangePhoneBound(MutableLiveData<Boolean> phoneBound, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeWechatBound(MutableLiveData<Boolean> wechatBound, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeNickName(MutableLiveData<String> nickName, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeAvatar(MutableLiveData<String> avatar, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 8L;
      }
      return true;
    }
    return false;
  }
  /**
   * Sets bit 16, which every LiveData mask includes, so all four values are re-read and
   * re-registered against the new model. notifyPropertyChanged(3) uses the same id that
   * setVariable accepts.
   */
  public void setProfileViewModel(@Nullable cn.galdavio.keyan.ui.module.user.profile.ProfileViewModel ProfileViewModel) {
    this.profileViewModel = ProfileViewModel;
    synchronized(this) {
      mDirtyFlags |= 16L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  // Listeners
  @Override
  public final void onItemClick(int position, android.view.View view) {
    // profileViewModel != null
    boolean profileViewModelJavaLangObjectNull = false;
    // profileViewModel
    cn.galdavio.keyan.ui.module.user.profile.ProfileViewModel profileViewModel = this.profileViewModel;


    // Positions come from the listeners built in the constructor: 1, on optionTwo, calls
    // bindPhone, and 2, on optionThree, starts the wechat binding. With no view model, or any
    // other position, the click does nothing.
    switch(position) {
      case 1: {
        // profileViewModel != null
        profileViewModelJavaLangObjectNull = (profileViewModel) != (null);
        if (profileViewModelJavaLangObjectNull) {



          profileViewModel.bindPhone();
        }
        break;
      }
      case 2: {
        // profileViewModel != null
        profileViewModelJavaLangObjectNull = (profileViewModel) != (null);
        if (profileViewModelJavaLangObjectNull) {



          profileViewModel.startWeChatBind();
        }
        break;
      }
    }
  }

  private ProfileBinding(
        @NonNull androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root,
        @Nullable Object[] bindings) {
    // localFieldCount 4 reserves LiveData slots 0 to 3. The entries follow the superclass's
    // parameter order, not slot order: slot 1 becomes the image, and slots 2 to 4 become
    // optionOne, optionTwo and optionThree.
    super(
        bindingComponent,
        root,
        /* localFieldCount= */ 4,
        (android.widget.Button) bindings[7],
        (android.widget.Button) bindings[6],
        (android.widget.ImageView) bindings[1],
        (cn.galdavio.keyan.ui.widget.OptionView) bindings[5],
        (cn.galdavio.keyan.ui.widget.OptionView) bindings[2],
        (cn.galdavio.keyan.ui.widget.OptionView) bindings[3],
        (cn.galdavio.keyan.ui.widget.OptionView) bindings[4]);
    this.imageView.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.optionOne.setTag(null);
    this.optionTwo.setTag(null);
    this.optionThree.setTag(null);
    setRootTag(root);
    // Positions 1 and 2 are the values onItemClick switches on. The listeners exist before
    // invalidateAll requests the first pass that attaches them.
    mCallback3 = new cn.galdavio.keyan.binding.callback.PositionClickListener(this, 1);
    mCallback4 = new cn.galdavio.keyan.binding.callback.PositionClickListener(this, 2);
    invalidateAll();
  }
}
