/*
 * Bitmap helpers for the share flow. Sampled and whole-image decoding of temporary files delete
 * the file they read. flattenOnWhite puts a bitmap on a white background, and getFileUri builds
 * shareable file URIs. getPowerOfTwoSize picks the sample size from computeSampleSize's bounds,
 * using the image's shorter side and a 1,048,576-pixel budget. The instance methods run string
 * requests through HttpUtil, parse JSON through JsonUtil and deliver callbacks on the main thread
 * via MainThreadCallback, CallbackRunnable and MainThread.
 */
package cn.galdavio.thirdparty.n;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public final class ImageUtils {

  public static final ImageUtils instance = new ImageUtils();

  private ImageUtils() {
  }

  /**
   * Draws the bitmap over a white fill so transparent pixels turn white. Any exception returns the
   * input unchanged, so a null bitmap comes back as null.
   */
  public static final Bitmap flattenOnWhite(Bitmap bitmap) {
    try {
      Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
      Canvas canvas = new Canvas(resultBitmap);
      canvas.drawColor(Color.WHITE);
      canvas.drawBitmap(bitmap, 0, 0, null);
      return resultBitmap;
    } catch (Exception e) {
      return bitmap;
    }
  }

  // lower bound from the pixel budget, upper bound from the minimum side length
  private static final int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
    if (options == null) {
      return 1;
    }
    double w = options.outWidth;
    double h = options.outHeight;
    // The lower bound is the smallest factor that brings w*h under the budget. For 4000x3000 with
    // 1,048,576 it is ceil(sqrt(11.44)) = 4.
    int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
    // The upper bound divides each side by minSideLength and keeps the smaller result; -1 means no
    // side limit and gives 128.
    int upperBound = (minSideLength == -1) ? 128
        : (int) kotlin.ranges.RangesKt.coerceAtMost(Math.floor(w / (double) minSideLength), Math.floor(h / (double) minSideLength));
    // When the bounds conflict, the pixel budget wins. From calculateSampleSize, minSideLength is
    // the shorter side, so the upper bound is 1 and 4000x3000 returns 4. 800x600 gives 1 for both
    // bounds and returns 1.
    if (upperBound < lowerBound) {
      return lowerBound;
    }
    if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
      return 1;
    }
    if (minSideLength == -1) {
      return lowerBound;
    }
    return upperBound;
  }

  /**
   * After a bounds decode, -1 in either dimension means the size is unknown, so no subsampling (1)
   * is applied.
   */
  public static final int calculateSampleSize(BitmapFactory.Options options) {
    if (options != null) {
      int size = options.outWidth;
      if (size != -1) {
        size = options.outHeight;
        if (size != -1) {
          return getPowerOfTwoSize(options, kotlin.ranges.RangesKt.coerceAtMost(options.outWidth, options.outHeight),
              1048576);
        }
      }
    }
    return 1;
  }

  public static final int getPowerOfTwoSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
    int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
    int roundedSize = 1;
    // Factors up to 8 round up to the next power of two, so 3 becomes 4 and 5 becomes 8. Larger
    // factors round up to a multiple of 8, so 11 becomes 16.
    if (initialSize <= 8) {
      while (roundedSize < initialSize) {
        roundedSize <<= 1;
      }
    } else {
      roundedSize = (initialSize + 7) / 8 * 8;
    }
    return roundedSize;
  }

  public static final Bitmap decodeAndDelete(String path) {
    Bitmap bitmap = null;
    // A null or empty path returns null without touching disk. Otherwise the file is deleted even
    // when decoding fails.
    if (!((path == null) || (path.length() == 0))) {
      bitmap = BitmapFactory.decodeFile(path);
      new File(path).delete();
    }
    return bitmap;
  }

  public static final Bitmap decodeSampled(String pathName) {
    if ((pathName == null) || (pathName.length() == 0)) {
      return null;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    // The first pass reads only the dimensions and allocates no pixels. outWidth and outHeight are
    // -1 if the file can't be decoded.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(pathName, options);
    int width = options.outWidth;
    int height = options.outHeight;
    options.inJustDecodeBounds = false;
    // An undecodable file returns null early, and the file is left in place.
    if ((width == -1) || (height == -1)) {
      return null;
    }
    options.inSampleSize = calculateSampleSize(options);
    Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
    // The file is deleted only after the full decode, so a path can be read once.
    new File(pathName).delete();
    return bitmap;
  }

  public static final Uri getFileUri(Context context, String filePath) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return FileProvider.getUriForFile(context, context.getPackageName() + ".file_provider", new File(filePath));
    } else {
      return Uri.parse("file://" + filePath);
    }
  }

  public final void requestString(String path, String method, Callback<String> callback) {
    // Wrapping in MainThreadCallback moves delivery from the worker thread to the main thread.
    HttpUtil.request(path, method, new MainThreadCallback(callback));
  }

  public final <T> T fromJson(String json, Class<T> classT) {
    // Returns null for null, empty or malformed JSON.
    return JsonUtil.fromJson(json, classT);
  }

  public final <T> void postResult(T result, Callback<T> callback) {
    // The callback runs later on the main thread, not inside this call.
    CallbackRunnable runnable = new CallbackRunnable(callback, result);
    MainThread.post(runnable);
  }
}
