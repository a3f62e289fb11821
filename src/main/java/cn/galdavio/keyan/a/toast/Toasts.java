package cn.galdavio.keyan.a.toast;

import android.content.Context;
import android.widget.Toast;

import cn.galdavio.keyan.image.ImageSize;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class Toasts {
    // Shows the text if given, otherwise the string resource
    public static final void showToast(Context context, String toastString, Integer toastResId, boolean durationLong) {
        // The text wins over the resource id; when both are null nothing is shown.
        Intrinsics.checkNotNullParameter(context, "$this$showToast");
        if (toastString != null) {
            Toast.makeText(context, toastString, durationLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        } else if (toastResId != null) {
            Toast.makeText(context, toastResId, durationLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    // The same with a short toast, and with the text alone, as Kotlin's default arguments give
    public static final void showToast(Context context, String toastString, Integer toastResId) {
        showToast(context, toastString, toastResId, false);
    }

    public static final void showToast(Context context, String toastString) {
        showToast(context, toastString, null, false);
    }

    /**
     * Mask bit 1 drops the text, bit 2 drops the resource id, bit 4 forces a short toast.
     */
    public static void showToast$default(Context context, String toastString, Integer toastResId, boolean durationLong, int mask, Object marker) {
        String text;
        Integer resId;
        boolean longDuration;
        if ((mask & 1) != 0) {
            text = null;
        } else {
            text = toastString;
        }
        if ((mask & 2) != 0) {
            resId = null;
        } else {
            resId = toastResId;
        }
        if ((mask & 4) != 0) {
            longDuration = false;
        } else {
            longDuration = durationLong;
        }
        showToast(context, text, resId, longDuration);
    }

    // Appends OSS image processing parameters for quality and width
    public static final String toOssUrl(String url, ImageSize imageSize, int quality) {
        Intrinsics.checkNotNullParameter(url, "$this$toOssUrl");
        Intrinsics.checkNotNullParameter(imageSize, "imageSize");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String format = String.format("%s?x-oss-process=image/quality,q_%d/resize,m_lfit,w_%d", Arrays.copyOf(new Object[]{url, Integer.valueOf(quality), Integer.valueOf(imageSize.getSize())}, 3));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        return format;
    }

    public static String toOssUrl$default(String url, ImageSize imageSize, int quality, int mask, Object marker) {
        int imageQuality;
        // Mask bit 2 means the caller gave no quality, so 90 is used.
        if ((mask & 2) != 0) {
            imageQuality = 90;
        } else {
            imageQuality = quality;
        }
        return toOssUrl(url, imageSize, imageQuality);
    }
}
