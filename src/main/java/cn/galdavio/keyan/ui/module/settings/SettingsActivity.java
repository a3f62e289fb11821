/*
 * Settings screen with one click handler per entry. Creating the view model also creates a
 * ProfileViewModel and hands it to the layout binding. Both view models are registered as
 * lifecycle observers. Most handlers open another screen through Navigator. The avatar handler
 * instead shows the current avatar URI in a full-screen image preview.
 */
package cn.galdavio.keyan.ui.module.settings;

import android.view.View;

import androidx.lifecycle.LiveData;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.router.Navigator;
import cn.galdavio.keyan.databinding.RichTextBaseBinding;
import cn.galdavio.keyan.ui.base.activity.BaseVMActivity;
import cn.galdavio.keyan.ui.module.user.profile.ProfileViewModel;

import cc.shinichi.library.ImagePreview;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/settings")
public final class SettingsActivity extends BaseVMActivity<RichTextBaseBinding, SettingsViewModel> {

    public SettingsActivity() {
        super(R.layout.activity_settings, 3);
    }


    @Override
    public void initViews() {
    }

    @Override
    public SettingsViewModel createViewModel() {
        // The profile model is built here too, because the binding and the avatar click both read
        // it from the binding.
        RichTextBaseBinding binding = getBinding();
        ProfileViewModel profileViewModel = new ProfileViewModel();
        // Registering with the lifecycle lets the profile model react to this activity's lifecycle
        // events.
        getLifecycle().addObserver(profileViewModel);
        binding.setProfileViewModel(profileViewModel);
        SettingsViewModel viewModel = new SettingsViewModel();
        getLifecycle().addObserver(viewModel);
        return viewModel;
    }

    public final void openProfile(View view) {
        Navigator.INSTANCE.openProfile(this);
    }

    public final void clickAvatar(View v) {
        // Returns without action when the profile model, its avatar LiveData or the avatar value
        // is null.
        ProfileViewModel profileViewModel = getBinding().getProfileViewModel();
        if (profileViewModel != null) {
            LiveData<String> avatarLiveData = profileViewModel.getAvatar();
            if (avatarLiveData != null) {
                String uri = avatarLiveData.getValue();
                if (uri != null) {
                    // An empty URI also opens nothing, so only a non-empty avatar address starts
                    // the preview.
                    if (uri.length() > 0) {
                        // Shows the avatar in the image viewer
                        ImagePreview preview = ImagePreview.getInstance();
                        preview.setContext(getContext());
                        preview.setImage(uri);
                        // Shown if the avatar image fails to load.
                        preview.setErrorPlaceHolder(R.drawable.ic_back);
                        preview.setEnableClickClose(true);
                        preview.setEnableDragClose(true);
                        // The preview offers no download button, and it closes on a tap or a drag.
                        preview.setShowDownButton(false);
                        preview.start();
                    }
                }
            }
        }
    }

    public final void clickPrivacy(View v) {
        Navigator.INSTANCE.openPrivacyPolicy();
    }

    public final void clickFeedback(View v) {
        Navigator.INSTANCE.openFeedback();
    }

    public final void clickCollect(View v) {
        Navigator.INSTANCE.openLike(this);
    }

    public final void clickTheme(View v) {
        Navigator.INSTANCE.openThemeSettings();
    }
}
