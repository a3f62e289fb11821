/*
 * Reports whether the device runs API level 24 (Nougat) or newer.
 */
package app.file;

import android.os.Build;

public final class SdkVersion {
    public static final SdkVersion INSTANCE = new SdkVersion();

    private SdkVersion() {

    }

    public final boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
