/*
 * Reports the device brand, model, OS release and dark-mode state from android.os.Build and the
 * system configuration, and packs the identity fields into a small JSON string.
 */
package cn.galdavio.keyan.a.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfo {
    public static final DeviceInfo INSTANCE = new DeviceInfo();

    private DeviceInfo() {
    }

    public final String getBrand() {
        String str = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(str, "Build.BRAND");
        return str;
    }

    public final String getModel() {
        String str = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(str, "Build.MODEL");
        return str;
    }

    public final String getOsVersion() {
        String str = Build.VERSION.RELEASE;
        Intrinsics.checkNotNullExpressionValue(str, "Build.VERSION.RELEASE");
        return str;
    }

    /**
     * System resources are read, so an
     * app-level override is not seen.
     */
    public final boolean isNightMode() {
        Resources system = Resources.getSystem();
        Intrinsics.checkNotNullExpressionValue(system, "Resources.getSystem()");
        // Only the night bits of uiMode are compared, so UI_MODE_NIGHT_NO and
        // UI_MODE_NIGHT_UNDEFINED both give false.
        if ((system.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        }
        return false;
    }

    public final String toJson() {
        // Builds a one-line JSON object with the keys brand, model, version and display by string
        // concatenation; display is read from Build.DISPLAY directly.
        return "{\"brand\":\"" + getBrand() + "\",\"model\":\"" + getModel() + "\",\"version\":\"" + getOsVersion() + "\",\"display\":\"" + Build.DISPLAY + "\"}";
    }
}
