package cn.galdavio.keyan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import cn.galdavio.keyan.R;

/**
 * Binds the profile screen. Four LiveData values of ProfileViewModel are observed, and two option
 * rows send their clicks through onItemClick.
 */
public class ProfileBinding extends ProfileBaseBinding2 implements cn.galdavio.keyan.binding.callback.PositionClickListener.ItemClickCallback {

  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Slots 5-7 are found by id. Slots 0-4 are not listed and are located from their tags. Every
    // slot must stay below the count of 8 given to mapBindings.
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
   * 32 is the full-refresh bit. Every section mask includes it, and it alone reattaches the click
   * listeners.
   */
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 32L;
    }
    requestRebind();
  }

  /**
   * Maps a LiveData local field id to its dirty bit. Ids follow the updateLiveDataRegistration
   * calls in executeBindings: 0 phone bound, 1 WeChat bound, 2 nickname, 3 avatar. False means no
   * rebind.
   */
  @Override
  protected boolean onFieldChange(
      int localFieldId, @Nullable Object object, int fieldId) {
    switch (localFieldId) {
      case 0: {
        return onChangeModelFlagA((MutableLiveData<Boolean>) object, fieldId);
      }
      case 1: {
        return onChangeModelFlagB((MutableLiveData<Boolean>) object, fieldId);
      }
      case 2: {
        return onChangeModelTextB((MutableLiveData<String>) object, fieldId);
      }
      case 3: {
        return onChangeModelTextA((MutableLiveData<String>) object, fieldId);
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
    // 3 is the only variable id this binding accepts. Any other id returns false and nothing is
    // stored.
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

  /**
   * Dirty bits: 1 phone bound, 2 WeChat bound, 4 nickname, 8 avatar, 16 view model replaced, 32
   * full refresh. Each section's mask is its own bit plus 16 and 32, e.g. 49 = 1|16|32 and 56 =
   * 8|16|32.
   */
  @Override
  protected void executeBindings() {
    long bitFlags_1;
    String modelGetNicknameGetValue = null;
    String modelGetAvatarGetValue = null;
    androidx.lifecycle.LiveData<Boolean> modelPhoneBound = null;
    boolean modelPhoneBoundC = false;
    java.lang.String modelPhoneBoundCOptionTwoAndroidStringPhoneBoundString1 = null;
    boolean modelWechatBoundC = false;
    androidx.lifecycle.LiveData<Boolean> modelWechatBound = null;
    boolean modelWechatBoundCJavaLangBooleanFalse = false;
    androidx.lifecycle.LiveData<java.lang.String> modelNickName = null;
    androidx.lifecycle.LiveData<java.lang.String> modelAvatarTwo = null;
    java.lang.String modelWechatBoundCOptionThreeAndroidStringPhoneBoundString = null;
    // Flags are read and cleared under the lock. A change arriving mid-bind sets a fresh bit for
    // the next pass instead of being wiped.
    synchronized (this) {
      bitFlags_1 = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read once, so every section uses the same view model even if the setter replaces it during
    // the bind.
    cn.galdavio.keyan.ui.module.user.profile.ProfileViewModel profileViewModel = this.profileViewModel;

    if ((bitFlags_1 & 63L) != 0) {

      if ((bitFlags_1 & 49L) != 0) {

        if (profileViewModel != null) {
          // read profileViewModel.getPhoneBound()
          modelPhoneBound = profileViewModel.getPhoneBound();
        }
        // Registering on every pass moves the observer to the current LiveData. Passing null when
        // there is no view model drops the observer on the previous one.
        updateLiveDataRegistration(0, modelPhoneBound);


        // A missing view model, LiveData or value unboxes to false, which selects the TapToBind
        // text.
        modelPhoneBoundC = ViewDataBinding.safeUnbox(modelPhoneBound != null ? modelPhoneBound.getValue() : null);
        if((bitFlags_1 & 49L) != 0) {
          if(modelPhoneBoundC) {
              bitFlags_1 |= 128L;
          }
          else {
              bitFlags_1 |= 64L;
          }
        }
        modelPhoneBoundCOptionTwoAndroidStringPhoneBoundString1 = modelPhoneBoundC ? optionTwo.getResources().getString(R.string.PhoneBound) : optionTwo.getResources().getString(R.string.TapToBind);
        // Inverted after the text is chosen, so the row is marked selected while the phone is not
        // bound.
        modelPhoneBoundC = ViewDataBinding.safeUnbox(!modelPhoneBoundC);
      }
      if ((bitFlags_1 & 50L) != 0) {

        if (profileViewModel != null) {
          // read profileViewModel.getWechatBound()
          modelWechatBound = profileViewModel.getWechatBound();
        }
        updateLiveDataRegistration(1, modelWechatBound);


        // Same null-to-false rule as the phone flag. The text uses the raw value, and the
        // selection uses its inverse.
        modelWechatBoundCJavaLangBooleanFalse = ViewDataBinding.safeUnbox(modelWechatBound != null ? modelWechatBound.getValue() : null);
        if((bitFlags_1 & 50L) != 0) {
          if(modelWechatBoundCJavaLangBooleanFalse) {
              bitFlags_1 |= 512L;
          }
          else {
              bitFlags_1 |= 256L;
          }
        }
        modelWechatBoundCOptionThreeAndroidStringPhoneBoundString = modelWechatBoundCJavaLangBooleanFalse ? this.optionThree.getResources().getString(R.string.PhoneBound) : this.optionThree.getResources().getString(R.string.TapToBind);
        modelWechatBoundC = ViewDataBinding.safeUnbox(!modelWechatBoundCJavaLangBooleanFalse);
      }
      if ((bitFlags_1 & 52L) != 0) {

        if (profileViewModel != null) {
          // read profileViewModel.getNickName()
          modelNickName = profileViewModel.getNickName();
        }
        updateLiveDataRegistration(2, modelNickName);


        // The nickname stays null when the view model or its LiveData is absent. That null is
        // still passed to setOptionText.
        if (modelNickName != null) {
          // read profileViewModel.getNickName().getValue()
          modelGetNicknameGetValue = modelNickName.getValue();
        }
      }
      if ((bitFlags_1 & 56L) != 0) {

        if (profileViewModel != null) {
          // read profileViewModel.getAvatar()
          modelAvatarTwo = profileViewModel.getAvatar();
        }
        updateLiveDataRegistration(3, modelAvatarTwo);


        if (modelAvatarTwo != null) {
          // read profileViewModel.getAvatar().getValue()
          modelGetAvatarGetValue = modelAvatarTwo.getValue();
        }
      }
    }
    // Runs on an avatar change, a view model change or a full refresh. The avatar value may be
    // null here.
    if ((bitFlags_1 & 56L) != 0) {

      cn.galdavio.keyan.ui.base.binding.ImageLoadingKt.loadImage(this.imageView, modelGetAvatarGetValue, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.imageView.getContext(), 2131230843), true, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null);
    }
    if ((bitFlags_1 & 52L) != 0) {

      cn.galdavio.keyan.ui.base.binding.OptionViewKt.setOptionText(this.optionOne, modelGetNicknameGetValue, null);
    }
    if ((bitFlags_1 & 49L) != 0) {

      cn.galdavio.keyan.ui.base.binding.OptionViewKt.setOptionSelected(this.optionTwo, modelPhoneBoundC);
      cn.galdavio.keyan.ui.base.binding.OptionViewKt.setOptionText(this.optionTwo, modelPhoneBoundCOptionTwoAndroidStringPhoneBoundString1, null);
    }
    // The listeners are final and built in the constructor, so they need attaching only on a full
    // refresh.
    if ((bitFlags_1 & 32L) != 0) {

      this.optionTwo.setOnClickListener(mCallback3);
      this.optionThree.setOnClickListener(mCallback4);
    }
    if ((bitFlags_1 & 50L) != 0) {

      cn.galdavio.keyan.ui.base.binding.OptionViewKt.setOptionSelected(this.optionThree, modelWechatBoundC);
      cn.galdavio.keyan.ui.base.binding.OptionViewKt.setOptionText(this.optionThree, modelWechatBoundCOptionThreeAndroidStringPhoneBoundString, null);
    }
  }

  private boolean onChangeModelFlagA(MutableLiveData<Boolean> ModelFlagA, int fieldId) {
    // Only fieldId 0 sets the phone bit (1). Any other id returns false and schedules nothing.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Only fieldId 0 sets the WeChat bit (2).
   */
  private boolean onChangeModelFlagB(MutableLiveData<Boolean> ModelFlagB, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Only fieldId 0 sets the nickname bit (4).
   */
  private boolean onChangeModelTextB(MutableLiveData<String> ModelTextB, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Only fieldId 0 sets the avatar bit (8).
   */
  private boolean onChangeModelTextA(MutableLiveData<String> ModelTextA, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 8L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 16 makes all four LiveData sections re-read from the new model, which may be null. 3 is
   * the same id that setVariable accepts.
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


    // The position is the id given to PositionClickListener in the constructor: 1 is the phone row
    // and 2 the WeChat row. Clicks do nothing while no view model is set.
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
    // Slots go in base-constructor order. The four OptionView arguments share a type, so a swapped
    // index would still compile.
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
    // Created before invalidateAll, so the first bind attaches non-null listeners.
    mCallback3 = new cn.galdavio.keyan.binding.callback.PositionClickListener(this, 1);
    mCallback4 = new cn.galdavio.keyan.binding.callback.PositionClickListener(this, 2);
    invalidateAll();
  }
}
