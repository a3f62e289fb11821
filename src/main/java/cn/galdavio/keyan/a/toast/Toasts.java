package cn.galdavio.keyan.a.toast;

import android.content.Context;
import android.widget.Toast;

import cn.galdavio.keyan.image.ImageSize;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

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

    // Appends OSS image processing parameters for quality and width
    public static final String toOssUrl(String url, ImageSize imageSize, int quality) {
        Intrinsics.checkNotNullParameter(url, "$this$toOssUrl");
        Intrinsics.checkNotNullParameter(imageSize, "imageSize");
        String format = String.format("%s?x-oss-process=image/quality,q_%d/resize,m_lfit,w_%d", Arrays.copyOf(new Object[]{url, Integer.valueOf(quality), Integer.valueOf(imageSize.getSize())}, 3));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        return format;
    }
}
