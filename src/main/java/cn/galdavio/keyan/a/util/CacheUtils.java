/*
 * Measures and clears the app's cache directory. getCacheSize walks the tree with folderSize,
 * summing file lengths, and formats the total with formatSize. clearCache hands the same directory
 * path to deleteRecursive. Errors during either walk are printed and do not reach the caller.
 */
package cn.galdavio.keyan.a.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;

public final class CacheUtils {
    public static final CacheUtils INSTANCE = new CacheUtils();

    private CacheUtils() {
    }

    /**
     * Deletes everything below path depth-first, then deletes path itself if deleteSelf is set. A
     * directory is removed only once it is empty, so a child that could not be deleted keeps its
     * parents too. An empty path does nothing.
     */
    private final void deleteRecursive(String path, boolean deleteSelf) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.isDirectory()) {
                    for (File file1 : file.listFiles()) {
                        Intrinsics.checkNotNullExpressionValue(file1, "file1");
                        String absolutePath = file1.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(absolutePath, "file1.absolutePath");
                        // Children are always deleted along with their contents; deleteSelf only
                        // decides what happens to the top path.
                        deleteRecursive(absolutePath, true);
                    }
                }
                if (deleteSelf) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                // An exception inside a child's call is caught there, so its siblings are still
                // processed; here it ends only this level.
                e.printStackTrace();
            }
        }
    }

    /**
     * Recursive sum of file lengths in bytes; directories add nothing of their own. On an
     * exception the total reached so far is returned, so a top directory that cannot be listed
     * yields 0.
     */
    private final long folderSize(File file) {
        long size = 0;
        try {
            for (File child : file.listFiles()) {
                Intrinsics.checkNotNullExpressionValue(child, "aFileList");
                if (child.isDirectory()) {
                    size += folderSize(child);
                } else {
                    size += child.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    // Human-readable size with one decimal place
    private final String formatSize(double dBytes) {
        // Each unit is 1024 of the one below. Example: 1536 bytes is 1.5KB, and 512 bytes prints
        // as "512.0B".
        double kb = dBytes / 1024;
        if (kb < 1.0d) {
            return String.valueOf(dBytes) + "B";
        }
        double mb = kb / 1024;
        if (mb < 1.0d) {
            // Double.toString feeds the shortest decimal form to BigDecimal, so a halfway value
            // rounds up as written: 1280 bytes is 1.25 KB and prints as "1.3KB".
            return new BigDecimal(Double.toString(kb)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1.0d) {
            return new BigDecimal(Double.toString(mb)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double tb = gb / 1024;
        if (tb < 1.0d) {
            return new BigDecimal(Double.toString(gb)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(tb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    public final void clearCache(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File cacheDir = context.getCacheDir();
        Intrinsics.checkNotNullExpressionValue(cacheDir, "context.cacheDir");
        String path = cacheDir.getPath();
        Intrinsics.checkNotNullExpressionValue(path, "context.cacheDir.path");
        deleteRecursive(path, true);
    }

    public final String getCacheSize(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            File cacheDir = context.getCacheDir();
            Intrinsics.checkNotNullExpressionValue(cacheDir, "context.cacheDir");
            String path = cacheDir.getPath();
            return formatSize(folderSize(new File(path)));
        } catch (Exception e) {
            e.printStackTrace();
            // The empty string, not a size, tells the caller that measuring failed.
            return "";
        }
    }
}
