/*
 * Picks the root for app storage: the parent of the app's external files directory when available,
 * otherwise the parent of the internal files directory.
 */
package app.storage;

import android.content.Context;

import java.io.File;

public final class PathUtils {
    public static final PathUtils INSTANCE = new PathUtils();

    private PathUtils() {
    }

    private final String getInternalRootPath(Context context) {
        File filesDir = context.getFilesDir();
        File parentFile = filesDir.getParentFile();

        return parentFile.getAbsolutePath();
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable; that and a missing
     * parent both give null.
     */
    private final String getExternalRootPath(Context context) {
        File externalFilesDir = context.getExternalFilesDir("");
        if (externalFilesDir != null) {
            File parentFile = externalFilesDir.getParentFile();
            if (parentFile != null) {
                return parentFile.getAbsolutePath();
            }
        }

        return null;
    }

    public final String getRootPath(Context context) {
        String externalRootPath = getExternalRootPath(context);
        // An empty path counts as missing, so the internal root is used then.
        if (externalRootPath == null || externalRootPath.length() == 0) {
            return getInternalRootPath(context);
        }

        return externalRootPath;
    }
}
