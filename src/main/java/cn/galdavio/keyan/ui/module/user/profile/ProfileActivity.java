/*
 * Account screen at route /app/user/profile where the user changes avatar and nickname, logs out
 * or deletes the account, with saves delegated to ProfileViewModel. Avatar changes run through
 * three result launchers. A camera shot or a gallery pick stores its Uri in imageUri, launchCrop
 * turns that into a CropRequest, and the cropped Uri goes to saveAvatar. Each image source is
 * gated by a runtime permission request, and a denial opens the permission settings page.
 * Confirmation dialogs guard logout and deletion.
 */
package cn.galdavio.keyan.ui.module.user.profile;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.common.wrap.CropImageContract;
import cn.galdavio.keyan.common.wrap.CropRequest;
import cn.galdavio.keyan.common.wrap.UserLoader;
import cn.galdavio.keyan.a.toast.Toasts;
import cn.galdavio.keyan.databinding.ProfileBaseBinding;
import cn.galdavio.keyan.ui.base.activity.BaseVMActivity;
import cn.galdavio.keyan.ui.widget.LoadingView;

import com.afollestad.materialdialogs.LayoutMode;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.bottomsheets.BottomSheet;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.alibaba.android.arouter.facade.annotation.Route;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import kotlin.Unit;

import app.view.DisplayUtils;
import app.file.FileUtils;
import app.storage.TempFiles;

/**
 * 账户信息界面
 */
@Route(extras = 2, path = "/app/user/profile")
public final class ProfileActivity
        extends BaseVMActivity<ProfileBaseBinding, ProfileViewModel> {

    /**
     * 拍照
     */
    private final ActivityResultLauncher<Uri> takePhotoLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), granted -> {
        // TakePicture reports whether the photo was written to imageUri; only then is it cropped,
        // so a cancelled shot does nothing.
        if (granted) launchCrop();
    });

    /**
     * 从图库选择图像
     */
    private final ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onImageSelected);

    /**
     * 裁剪图像
     */
    private final ActivityResultLauncher<CropRequest> cropLauncher = registerForActivityResult(new CropImageContract(), uri -> getViewModel().saveAvatar(uri));

    /**
     * Source for the next crop: set to the camera output Uri before the shot, or to the gallery
     * Uri after a pick. While it is null, launchCrop does nothing.
     */
    private Uri imageUri;

    public ProfileActivity() {
        super(R.layout.activity_profile, 3);
    }

    @Override
    public void initViews() {
        // addObserver requires ProfileViewModel to be a LifecycleObserver; it then receives this
        // activity's lifecycle events.
        getLifecycle().addObserver(getViewModel());
    }

    public final void clickAvatar(View v) {
        MaterialDialog dialog = new MaterialDialog(this, new BottomSheet(LayoutMode.WRAP_CONTENT));
        // Rows come from R.array.profile_avatar_bg; the tapped row's index picks the image source.
        DialogListExtKt.listItems(dialog, R.array.profile_avatar_bg, null, null, true, (sheet, index, text) -> {
            // Index 0 takes a photo with the camera, index 1 picks from the gallery, and any other
            // index is ignored.
            switch (index) {
                case 0:
                    requestCameraPermission();
                    break;
                case 1:
                    requestPickImagePermission();
                    break;
                default:
                    break;
            }
            // The Kotlin callback must return Unit, hence Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        dialog.show();
    }

    public final void clickDestroy(View v) {
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.Companion.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.dialog_destroy_title, null);
        dialog.message(R.string.dialog_destroy_message, null, null);
        dialog.negativeButton(R.string.dialog_btn_cancel, null, null);
        dialog.positiveButton(R.string.dialog_btn_yes, null, it -> {
            // The loading overlay is shown before the delete request starts.
            LoadingView.Companion.show(ProfileActivity.this, null, 0, false);
            // The callback receives whether deletion succeeded. Only on success is a toast shown
            // and the screen closed; on failure it stays open.
            getViewModel().destroyUser(success -> {
                if (success) {
                    Toasts.showToast(ProfileActivity.this, null, R.string.toast_destroy_success, false);
                    finish();
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        dialog.show();
    }

    public final void clickLogout(View v) {
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.Companion.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.dialog_logout_title, null);
        dialog.message(R.string.dialog_logout_message, null, null);
        dialog.negativeButton(R.string.dialog_btn_cancel, null, null);
        dialog.positiveButton(R.string.dialog_btn_yes, null, it -> {
            // The stored login is cleared first. accountState is then set to false so its
            // observers see the logged-out state, and the screen closes.
            UserLoader.Companion.getInstance().logout();
            getViewModel().getAccountState().setValue(false);
            finish();
            return Unit.INSTANCE;
        });
        dialog.show();
    }

    public final void clickNickName(View v) {
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.Companion.getDEFAULT_BEHAVIOR());
        // The input is prefilled with the current nickname and limited to 16 characters of plain
        // text. Because waitForPositiveButton is true, the callback runs when the positive button
        // is pressed, which is why that button gets no callback of its own.
        DialogInputExtKt.input(dialog, null, R.string.edit_text_hint_nickname, getViewModel().getNickName().getValue(), null, InputType.TYPE_CLASS_TEXT, 16, true, false, (inputDialog, text) -> {
            final String name = text.toString();
            // An empty name is not saved; a toast asks for a nickname instead.
            if (name.length() > 0) {
                getViewModel().saveNickName(name);
            } else {
                Toasts.showToast(ProfileActivity.this, getString(R.string.toast_enter_nickname), null, false);
            }
            return Unit.INSTANCE;
        });
        dialog.title(R.string.dialog_update_nickname_title, null);
        dialog.negativeButton(R.string.dialog_btn_cancel, null, null);
        dialog.positiveButton(R.string.dialog_btn_yes, null, null);
        dialog.show();
    }

    @Override
    public ProfileViewModel createViewModel() {
        return new ProfileViewModel();
    }

    /**
     * 选择图片的回调
     */
    private void onImageSelected(ActivityResult activityResult) {
        // A result without an Intent or without a Uri, such as a cancelled pick, is dropped and
        // imageUri keeps its earlier value.
        if (activityResult == null) return;
        Intent intent = activityResult.getData();
        if (intent == null) return;
        Uri uri = intent.getData();
        if (uri != null) {
            imageUri = uri;
            launchCrop();
        }
    }

    private void launchCrop() {
        if (imageUri != null) {
            // The request carries imageUri, the pair 1, 1 and the screen width twice; its result
            // comes back through cropLauncher to saveAvatar.
            CropRequest cropRequest = new CropRequest(imageUri, 1, 1, DisplayUtils.getScreenWidth(getContext()), DisplayUtils.getScreenWidth(getContext()));
            cropLauncher.launch(cropRequest);
        }
    }

    private void requestPickImagePermission() {
        XXPermissions request = XXPermissions.with(getContext());
        // The storage permission group must be granted before the gallery picker opens.
        request.permission(Permission.Group.STORAGE);
        request.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                // ACTION_PICK on the external images collection lets the user choose an image, and
                // the result arrives in onImageSelected.
                pickImageLauncher.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
            }

            @Override
            public void onDenied(List<String> permissions, boolean isAllDenied) {
                OnPermissionCallback.super.onDenied(permissions, isAllDenied);
                // After the default denial handling, the settings page for the denied permissions
                // opens so the user can grant them there.
                XXPermissions.startPermissionActivity(ProfileActivity.this, permissions);
            }
        });
    }

    private void requestCameraPermission() {
        XXPermissions request = XXPermissions.with(getContext());
        request.permission(Manifest.permission.CAMERA);
        request.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                // Makes a Uri for a temp file named photoTemp.jpg before the shot. The camera
                // writes into it, and the same imageUri is later cropped.
                imageUri = FileUtils.INSTANCE.getUriForFile(getContext(),
                        TempFiles.INSTANCE.getTempFile(getContext(), "photoTemp.jpg", true), null);
                takePhotoLauncher.launch(imageUri);
            }

            @Override
            public void onDenied(List<String> permissions, boolean isAllDenied) {
                OnPermissionCallback.super.onDenied(permissions, isAllDenied);
                XXPermissions.startPermissionActivity(ProfileActivity.this, permissions);
            }
        });
    }
}
