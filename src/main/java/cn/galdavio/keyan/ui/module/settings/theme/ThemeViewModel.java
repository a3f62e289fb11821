/*
 * Holds the selected theme mode in a LiveData. loadData seeds it with the mode stored by
 * DarkModeManager for this context. setMode updates it only when the value changes.
 */
package cn.galdavio.keyan.ui.module.settings.theme;

import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.darkmode.DarkModeManager;
import cn.galdavio.keyan.darkmode.ThemeMode;
import cn.galdavio.keyan.ui.base.vm.BaseViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ThemeViewModel extends BaseViewModel {

    private final MutableLiveData<ThemeMode> modeLiveData = new MutableLiveData();

    public ThemeViewModel() {
        // The created LiveData is not kept
        new MutableLiveData(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color_bg_login_normal)));
    }

    @Override
    public Object loadData(Continuation<? super Unit> continuation) {
        // Reads the saved mode each time loadData runs and publishes it to observers.
        modeLiveData.setValue(
                DarkModeManager.provider.obtain(getContext()).getMode()
        );
        // Finishes without suspending, so the continuation is not used.
        return Unit.INSTANCE;
    }

    public final void setMode(ThemeMode newMode) {
        // Reference comparison: setting the mode already held skips setValue, so observers are not
        // notified again.
        if (newMode != this.modeLiveData.getValue()) {
            this.modeLiveData.setValue(newMode);
        }
    }

    public final MutableLiveData<ThemeMode> getModeLiveData() {
        return this.modeLiveData;
    }
}
