/*
 * Reflects the current ThemeMode in three OptionView rows. setTheme stores a ThemeViewModel and
 * sets bit 0x2, a change in its modeLiveData sets bit 0x1 through the one observed slot, and
 * invalidateAll sets 0x4. Any of these makes executeBindings read the mode and check at most one
 * option, the one whose constant matches it. The fields it writes (rootLayout, the three options
 * and themeViewModel) belong to ThemeBaseBinding.
 */
package cn.galdavio.keyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.galdavio.keyan.darkmode.ThemeMode;
import cn.galdavio.keyan.ui.module.settings.theme.ThemeViewModel;
import cn.galdavio.keyan.ui.widget.OptionView;
import cn.galdavio.keyan.ui.base.binding.OptionViewKt;

public class ThemeSettingsBinding extends ThemeBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;

    /**
     * -1 keeps the binding pending until the constructor narrows it to 0x4. Bits 0x1, 0x2 and 0x4
     * stand for a modeLiveData change, a new view model and a full invalidate.
     */
    private long dirtyFlags = -1;

    public ThemeSettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, all found by tag since viewsWithIds is null: slot 0 is the root layout and
        // slots 1 to 3 the option views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private ThemeSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed slot, used by modeLiveData in executeBindings; the option views go to the
        // base constructor in slot order 3, 1, 2.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            , (OptionView) bindings[3]
            , (OptionView) bindings[1]
            , (OptionView) bindings[2]);
        // Clears the tags mapBindings used to locate the four views.
        this.rootLayout.setTag(null);
        this.optionOne.setTag(null);
        this.optionTwo.setTag(null);
        this.optionThree.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the id of the layout's bound variable
        if (3 == variableId) {
            setTheme((ThemeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTheme(@Nullable ThemeViewModel theme) {
        // The reference is stored before bit 0x2 is set, so the pass triggered here reads the new
        // view model.
        this.themeViewModel = theme;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Only slot 0 is observed; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeThemeLiveData((MutableLiveData<ThemeMode>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeThemeLiveData(MutableLiveData<ThemeMode> themeLiveData, int fieldId) {
        // LiveData updates come with field id 0; returning true makes the base class schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean optionOneChecked = false;
        boolean optionTwoChecked = false;
        boolean optionThreeChecked = false;

        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ThemeViewModel themeViewModel = this.themeViewModel;
        // Mask 0x7 covers all three bits, so a new view model, a mode change and a full invalidate
        // all take the same path.
        if ((dirtyFlags & 0x7L) != 0) {
                ThemeMode themeLive = null;
                LiveData<ThemeMode> themeViewModelModeLiveData = null;

                if (themeViewModel != null) {
                    // read themeViewModel.modeLiveData
                    themeViewModelModeLiveData = themeViewModel.getModeLiveData();
                }
                // Registering null, as when no view model is set, removes the observer from the
                // previous modeLiveData so its later changes no longer reach this binding.
                updateLiveDataRegistration(0, themeViewModelModeLiveData);


                // A missing view model or an unset value leaves themeLive null, which equals none
                // of the three constants, so every option ends up unchecked. Example:
                // MODE_FOLLOW_SYSTEM gives false, true, false for options one, two and three.
                if (themeViewModelModeLiveData != null) {
                    // read themeViewModel.modeLiveData.value
                    themeLive = themeViewModelModeLiveData.getValue();
                }


                // read themeLive == ThemeMode.MODE_ALWAYS_ON
                optionOneChecked = (themeLive) == (ThemeMode.MODE_ALWAYS_ON);
                // read themeLive == ThemeMode.MODE_FOLLOW_SYSTEM
                optionTwoChecked = (themeLive) == (ThemeMode.MODE_FOLLOW_SYSTEM);
                // read themeLive == ThemeMode.MODE_ALWAYS_OFF
                optionThreeChecked = (themeLive) == (ThemeMode.MODE_ALWAYS_OFF);
        }
        // All three options are written on every pass, so the previously checked one is turned off
        // when the mode changes.
        if ((dirtyFlags & 0x7L) != 0) {
            OptionViewKt.setOptionChecked(this.optionOne, optionOneChecked);
            OptionViewKt.setOptionChecked(this.optionTwo, optionTwoChecked);
            OptionViewKt.setOptionChecked(this.optionThree, optionThreeChecked);
        }
    }
}
