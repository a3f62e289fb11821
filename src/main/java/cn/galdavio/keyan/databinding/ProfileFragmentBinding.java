/*
 * Binds a screen's header views to a ProfileViewModel and a MainViewModel. The avatar image
 * follows the profile model's avatar LiveData. One checkbox takes its text, checked state, enabled
 * state and visibility from the main model. The title shows the current date, formatted once per
 * full rebind. Each observed LiveData change sets one dirty bit through onFieldChange. Each setter
 * sets a model bit, and invalidateAll sets the full-rebind bit. executeBindings snapshots these
 * bits and uses masks to decide which values to re-read and which views to write. While a model is
 * null, its views get null, false or VISIBLE defaults.
 */
package cn.galdavio.keyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.ui.base.binding.ImageLoadingKt;
import cn.galdavio.keyan.ui.module.main.MainViewModel;
import cn.galdavio.keyan.ui.module.user.profile.ProfileViewModel;
import cn.galdavio.keyan.ui.widget.LoadingView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zhpan.bannerview.BannerViewPager;

/**
 * Binding for the main screen. It observes one ProfileViewModel field and three MainViewModel
 * fields.
 */
public class ProfileFragmentBinding extends MainBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * These three views are owned here rather than by the base binding. They come from slots 0, 1
     * and 3.
     */
    private final CoordinatorLayout coordinatorLayout;
    private final TextView titleText;
    private final ImageView avatarImage;
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 4);
        sViewsWithIds.put(R.id.collapsingBar, 5);
        sViewsWithIds.put(R.id.bannerView, 6);
        sViewsWithIds.put(R.id.collapsingLayout, 7);
        sViewsWithIds.put(R.id.tabLayout, 8);
        sViewsWithIds.put(R.id.viewPager, 9);
        sViewsWithIds.put(R.id.loadingView, 10);
    }

    public ProfileFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // 11 slots: the root in 0, titleText, checkBox and avatarImage in 1 to 3, and the seven
        // id-mapped views in 4 to 10.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    private ProfileFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 4 must match the four onChange methods and the cases in onFieldChange.
        super(bindingComponent, view, 4, (AppBarLayout) bindings[4], (BannerViewPager) bindings[6], (CollapsingToolbarLayout) bindings[5], (LinearLayout) bindings[7], (LoadingView) bindings[10], (CheckBox) bindings[2], (TabLayout) bindings[8], (ViewPager2) bindings[9]);
        this.dirtyFlags = -1L;
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.avatarImage = (ImageView) bindings[3];
        this.avatarImage.setTag(null);
        this.checkBox.setTag(null);
        setRootTag(view);
        this.invalidateAll();
    }

    /**
     * Marks avatar (local field 0). Bit 0 is tested by mask 161 = 128+32+1, which reloads the
     * avatar image.
     */
    private boolean onChangeAvatar(MutableLiveData<String> avatar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 1 is tested by mask 194 = 128+64+2, which rewrites checkBox's text.
     */
    private boolean onChangeEnvLabel(MutableLiveData<String> envLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 2 is tested by mask 196 = 128+64+4, which rewrites checkBox's checked state.
     */
    private boolean onChangeProduction(MutableLiveData<Boolean> isProduction, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 3 is tested by mask 200 = 128+64+8, which sets whether checkBox is enabled.
     */
    private boolean onChangeLoading(MutableLiveData<Boolean> loading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ids 1, 2 and 3 go to their setters and return true. Any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            this.setTextFormatter((org.joda.time.DateTime) variable);
        } else if (2 == variableId) {
            this.setViewModel((ProfileViewModel) variable);
        } else if (3 == variableId) {
            this.setMainViewModel((MainViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setTextFormatter(org.joda.time.DateTime textFormatter) {
    }

    /**
     * Bit 5 appears only in mask 161, so a new ProfileViewModel re-reads only the avatar and
     * leaves the checkbox alone.
     */
    @Override
    public void setViewModel(ProfileViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 32L;
        }

        // The id 2 matches the id that setVariable routes here.
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 7 is in every mask in executeBindings and is the only bit that sets titleText, so the title is
            // written once per full rebind.
            this.dirtyFlags = 128L;
        }
        this.requestRebind();
    }

    public void setMainViewModel(MainViewModel mainViewModel) {
        this.mainViewModel = mainViewModel;
        synchronized (this) {
            this.dirtyFlags |= 64L;
        }

        // The id 3 matches the id that setVariable routes here. Bit 6 is in every MainViewModel mask, from
        // 192 to 206.
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        int checkBoxVisibility = 0;
        boolean checkBoxChecked = false;
        String envLabelText = null;
        boolean checkBoxEnabled = false;
        String avatarUrl = null;
        long dirtyFlagsCopy;

        // The flags are copied and zeroed under the lock, so bits set by callbacks during this
        // pass survive for the next one.
        synchronized (this) {
            dirtyFlagsCopy = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Bits 0-3 mark the observed LiveData fields, bits 5 and 6 the view models, bit 7 a full rebind
        ProfileViewModel currentViewModel = this.viewModel;
        MainViewModel currentMainViewModel = this.mainViewModel;
        // 161 covers avatar, a new ProfileViewModel and a full rebind. MainViewModel changes
        // never trigger it.
        if ((dirtyFlagsCopy & 161L) != 0L) {
            LiveData<String> avatarData;
            if (currentViewModel != null) {
                avatarData = currentViewModel.getAvatar();
            } else {
                avatarData = null;
            }
            updateLiveDataRegistration(0, avatarData);
            if (avatarData != null) {
                avatarUrl = avatarData.getValue();
            }
        }
        // 206 = 128+64+8+4+2. Bits 0 and 5, which belong to the profile model, do not enter this
        // block.
        if ((dirtyFlagsCopy & 206L) != 0L) {
            // getRelease is a plain getter, so it is re-read only on a new MainViewModel (bit 6)
            // or a full rebind (bit 7).
            if ((dirtyFlagsCopy & 192L) != 0L) {
                boolean isRelease = false;
                if (currentMainViewModel != null) {
                    isRelease = currentMainViewModel.getRelease();
                }
                if ((dirtyFlagsCopy & 192L) != 0L) {
                    if (isRelease) {
                        dirtyFlagsCopy |= 512L;
                    } else {
                        dirtyFlagsCopy |= 256L;
                    }
                }
                // Example: release true gives GONE. With no MainViewModel, isRelease stays false
                // and the checkbox is VISIBLE.
                checkBoxVisibility = isRelease ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlagsCopy & 194L) != 0L) {
                LiveData<String> envLabel;
                if (currentMainViewModel != null) {
                    envLabel = currentMainViewModel.getEnvLabel();
                } else {
                    envLabel = null;
                }
                // Index 1 must match case 1 in onFieldChange. Passing null drops the observer left
                // from an earlier MainViewModel.
                updateLiveDataRegistration(1, envLabel);
                if (envLabel != null) {
                    envLabelText = envLabel.getValue();
                }
            }

            if ((dirtyFlagsCopy & 196L) != 0L) {
                LiveData<Boolean> isProduction;
                if (currentMainViewModel != null) {
                    isProduction = currentMainViewModel.getProduction();
                } else {
                    isProduction = null;
                }
                updateLiveDataRegistration(2, isProduction);
                Boolean productionValue;
                if (isProduction != null) {
                    productionValue = isProduction.getValue();
                } else {
                    productionValue = null;
                }
                // A null or missing value unboxes to false, which leaves the checkbox unchecked.
                checkBoxChecked = ViewDataBinding.safeUnbox(productionValue);
            }
            if ((dirtyFlagsCopy & 200L) != 0L) {
                LiveData<Boolean> loading;
                if (currentMainViewModel != null) {
                    loading = currentMainViewModel.getLoading();
                } else {
                    loading = null;
                }
                updateLiveDataRegistration(3, loading);
                Boolean loadingValue;
                if (loading != null) {
                    loadingValue = loading.getValue();
                } else {
                    loadingValue = null;
                }
                // The checkbox is enabled exactly when loading holds true. Null or false disables
                // it.
                checkBoxEnabled = ViewDataBinding.safeUnbox(loadingValue);
            }
        }

        if ((dirtyFlagsCopy & 128L) != 0L) {
            // The pattern comes from R.string.main_date_pattern and is applied to DateTime.now().
            // The title therefore shows the time of the last full rebind and does not update on
            // its own.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, org.joda.time.DateTime.now().toString(this.titleText.getResources().getString(R.string.main_date_pattern)));
        }
        if ((dirtyFlagsCopy & 161L) != 0L) {
            // avatarUrl stays null when there is no view model or no value, and that null is
            // passed to loadImage together with the avatar_placeholder drawable.
            ImageLoadingKt.loadImage(this.avatarImage, avatarUrl, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.avatarImage.getContext(), R.drawable.avatar_placeholder), true, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null);
        }
        if ((dirtyFlagsCopy & 200L) != 0L) {
            this.checkBox.setEnabled(checkBoxEnabled);
        }

        if ((dirtyFlagsCopy & 196L) != 0L) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, checkBoxChecked);
        }

        if ((dirtyFlagsCopy & 194L) != 0L) {
            // envLabelText is used as the checkbox's own text, not a separate label.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkBox, envLabelText);
        }
        if ((dirtyFlagsCopy & 192L) != 0L) {
            this.checkBox.setVisibility(checkBoxVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * localFieldId is the index given to updateLiveDataRegistration. Indices 0 to 3 map to avatar,
     * envLabel, production and loading. Any other index returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeAvatar((MutableLiveData) object, fieldId);
            case 1:
                return this.onChangeEnvLabel((MutableLiveData) object, fieldId);
            case 2:
                return this.onChangeProduction((MutableLiveData) object, fieldId);
            case 3:
                return this.onChangeLoading((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }
}
