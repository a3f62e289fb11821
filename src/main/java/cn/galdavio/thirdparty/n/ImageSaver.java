/*
 * Saves a bitmap into the shared image collection through MediaStore as a quality-100 JPEG. It
 * returns the new entry's content URI as a string, or null when the bitmap is null or the insert
 * or write fails. The entry is created first and then filled through the resolver's output stream.
 * A failed write removes the entry, and a successful one is announced to the media scanner. Access
 * goes through the single instance.
 */
package cn.galdavio.thirdparty.n;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.OutputStream;

public final class ImageSaver {

  public static final ImageSaver instance = new ImageSaver();

  private ImageSaver() {
  }

  public final String saveImage(Context context, Bitmap bitmap, String title, String content) {
    if (bitmap != null) {
      ContentResolver resolver = context.getContentResolver();
      Uri uri = null;
      ContentValues cv = new ContentValues();
      cv.put(MediaStore.Images.Media.TITLE, title);
      cv.put(MediaStore.Images.Media.DISPLAY_NAME, title);
      cv.put(MediaStore.Images.Media.DESCRIPTION, content);
      cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
      cv.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
      // RELATIVE_PATH and DATE_TAKEN are set only from Android 10 (Q); older versions get only the
      // common columns.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        cv.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        cv.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Misstory");
      }
      try {
        uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
        if (uri != null) {
          // try-with-resources closes the stream before the scan broadcast. A null stream makes
          // compress throw, which takes the delete path.
          try (OutputStream outputStream = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
          }
        }
      } catch (Exception e) {
        // drop the half-written entry
        if (uri != null) {
          resolver.delete(uri, null, null);
        }
        // Clearing uri makes the method return null after any failure.
        uri = null;
      }
      if (uri != null) {
        // Asks the media scanner to index the new entry before its URI is returned.
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scannerIntent.setData(uri);
        context.sendBroadcast(scannerIntent);
        return uri.toString();
      }
    }
    return null;
  }
}
