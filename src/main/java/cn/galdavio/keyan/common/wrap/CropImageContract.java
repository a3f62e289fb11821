/*
 * Launches the system crop action on an image and returns the Uri of the cropped output.
 * createIntent chooses where the output goes: a new MediaStore DCIM entry on Android 10 and later,
 * or a file in the external cache directory below that. It stores that Uri, together with the
 * resolver, in instance fields. parseResult later reads them to return the output or to remove an
 * unused entry. A CropRequest supplies the source Uri and optional aspect and output sizes, where
 * zero leaves a value unsent.
 */
package cn.galdavio.keyan.common.wrap;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.File;

public final class CropImageContract extends ActivityResultContract<CropRequest, Uri> {
    /**
     * Set by createIntent and read by parseResult, so one instance serves one crop at a time. A
     * second launch overwrites the first one's output location.
     */
    private Uri outputUri;
    /**
     * Assigned only on Android 10 and later, which matches the only branch of parseResult that
     * uses it.
     */
    private ContentResolver resolver;

    /**
     * 构建系统裁剪 Intent，裁剪结果写入 DCIM 目录或外部缓存目录。
     */
    @Override
    public Intent createIntent(Context context, CropRequest input) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        String mimeType = context.getContentResolver().getType(input.getUri());
        // Names the output after the current millisecond time plus the source's extension; for
        // example, a source of type image/jpeg gives the timestamp followed by ".jpg".
        String fileName = System.currentTimeMillis() + "."
                + MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            resolver = context.getContentResolver();
            // ContentResolver.insert can return null. In that case parseResult returns an empty
            // Uri, even when the result is OK.
            outputUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            // 低版本使用外部缓存目录保存裁剪后的图片
            File cropFolder = context.getExternalCacheDir();
            String cropPath = cropFolder.getAbsolutePath();
            File cachedFile = new File(cropPath, fileName);

            outputUri = Uri.fromFile(cachedFile);
        }
        // 为输出地址授予读写权限: the crop app gets them through the intent's ClipData on API 29+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent.setClipData(ClipData.newRawUri("", outputUri));
        }
        // The grants cover the data Uri and, on Android 10 and later, the output Uri carried in
        // the ClipData.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("noFaceDetection", true);
        intent.setDataAndType(input.getUri(), mimeType);
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // Asks for JPEG output whatever the source type is.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The crop writes to the output Uri instead of returning a bitmap extra, which is why
        // parseResult never reads the returned intent.
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        // Output size is sent only when both values are non-zero; for example, 400 by 0 sends
        // neither value.
        if (input.getOutputX() != 0 && input.getOutputY() != 0) {
            intent.putExtra("outputX", input.getOutputX());
            intent.putExtra("outputY", input.getOutputY());
        }
        // Aspect follows the same rule: 16:9 is sent as given, and 0:9 sends nothing.
        if (input.getAspectX() != 0 && input.getAspectY() != 0) {
            if (input.getAspectY() == input.getAspectX() && "HUAWEI".equals(Build.MANUFACTURER)) {
                // 华为机型在 1:1 比例时改用 9999:9998
                intent.putExtra("aspectX", 9999);
                intent.putExtra("aspectY", 9998);
            } else {
                intent.putExtra("aspectX", input.getAspectX());
                intent.putExtra("aspectY", input.getAspectY());
            }
        }
        return intent;
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        // A cancelled or failed crop returns an empty Uri, and the MediaStore entry made for it goes.
        if (resultCode != Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && outputUri != null) {
                resolver.delete(outputUri, null, null);
            }
            return Uri.parse("");
        }
        if (outputUri != null) {
            // Returned without inspecting the result intent, because the crop writes straight to
            // this location.
            return outputUri;
        } else {
            return Uri.parse("");
        }
    }
}
