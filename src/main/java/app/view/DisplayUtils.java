/*
 * Static helpers for screen metrics, dp-to-pixel conversion, status bar height and image tinting.
 */
package app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

public final class DisplayUtils {
    /**
     * Uses the system display metrics, not a context's, and the cast truncates: 10 dp at density
     * 2.625 gives 26.25, returned as 26.
     */
    public static final int dpToPx(int dp) {
        Resources system = Resources.getSystem();

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                system.getDisplayMetrics());
    }

    /**
     * Pixels come from the context's current display metrics.
     */
    public static final int getScreenHeight(Context context) {
        Resources resources = context.getResources();

        return resources.getDisplayMetrics().heightPixels;
    }

    public static final int getScreenWidth(Context context) {
        Resources resources = context.getResources();

        return resources.getDisplayMetrics().widthPixels;
    }

    /**
     * Reads the platform status_bar_height dimen; if the lookup returns 0, getDimensionPixelSize
     * throws Resources.NotFoundException.
     */
    public static final int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");

        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * The color becomes a single-state ColorStateList, so it applies in every view state, blended
     * with the image by the given mode.
     */
    public static final void setImageTint(ImageView imageView, int color, PorterDuff.Mode mode) {
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color));
        ImageViewCompat.setImageTintMode(imageView, mode);
    }

    // Tints with SRC_IN by default.
    public static void setImageTint(ImageView imageView, int color) {
        setImageTint(imageView, color, PorterDuff.Mode.SRC_IN);
    }
}
