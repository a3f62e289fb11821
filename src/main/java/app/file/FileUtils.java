/*
 * Stateless file helpers reached through the single INSTANCE: existence checks, creating and
 * recursively deleting files, writing text, turning a Uri into a path and a File or path into a
 * shareable Uri. The boolean helpers report problems through their return value, while writeText
 * lets write failures escape unchecked. fileExists and isExistingDirectory treat null as absent.
 */
package app.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.log.AppLogger;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Objects;
import java.util.UUID;

public final class FileUtils {
    public static final FileUtils INSTANCE = new FileUtils();

    private FileUtils() {
    }

    /**
     * Null is a no-op; an IOException from close is logged with an empty message and swallowed, so
     * cleanup code needs no try block.
     */
    public final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                AppLogger.INSTANCE.logError(e, "");
            }
        }
    }

    /**
     * False also when the directory already exists, so false does not always mean failure; an
     * existing regular file at the path makes mkdirs fail too.
     */
    public final boolean createDirectory(File file) {
        return !isExistingDirectory(file) && file.mkdirs();
    }

    /**
     * True only when this call created the file; an existing file, a failed create or a swallowed
     * IOException all give false.
     */
    public final boolean createFileIfAbsent(File file) {
        boolean result = false;
        try {
            if (!fileExists(file) && file.createNewFile()) {
                result = true;
            }
        } catch (IOException ignore) {
            // Do nothing.
        }
        return result;
    }

    /**
     * Children go first because File.delete removes only empty directories. The first failing
     * child stops the walk with false, leaving earlier deletions done; null, a missing path or a
     * null listing also give false.
     */
    public final boolean deleteRecursively(File file) {
        boolean result = false;

        if (file != null && fileExists(file)) {
            if (file.isDirectory()) {
                String[] children = file.list();
                if (children == null) {
                    return result;
                }
                for (String child : children) {
                    boolean success = deleteRecursively(new File(file, child));
                    if (!success) {
                        return result;
                    }
                }
            }

            result = file.delete();
        }
        return result;
    }

    public final boolean fileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Scheme-less and file Uris yield their path; content Uris are read from the _data column of
     * the first row. Any other scheme, a null Uri or cursor, no rows or no such column give null.
     */
    public final String getPathFromUri(Context context, Uri uri) {
        String result = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                return uri.getPath();
            }
            if ("file".equals(scheme)) {
                return uri.getPath();
            }
            if ("content".equals(scheme)) {
                Cursor cursor = context.getContentResolver()
                        .query(uri, new String[]{"_data"}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("_data");
                        if (columnIndex > -1) {
                            result = cursor.getString(columnIndex);
                        }
                    }
                    closeQuietly(cursor);
                }
            }
        }
        return result;
    }

    public final String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public final Uri getUriForFile(Context context, File file) {
        return getUriForFile(context, file, null);
    }

    public final Uri getUriForFile(Context context, String filePath) {
        return getUriForFile(context, null, filePath);
    }

    /**
     * A non-null file wins and filePath is then ignored; both null throws NullPointerException
     * with the given message. From API 24 FileProvider builds the Uri under the authority
     * "<package>.file_provider"; below that a plain file Uri is returned.
     */
    public final Uri getUriForFile(Context context, File file, String filePath) {
        if (file == null) {
            Objects.requireNonNull(filePath, "File and file path both null.");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return FileProvider.getUriForFile(
                        context, context.getPackageName() + ".file_provider", new File(filePath)
                );
            } else {
                return Uri.fromFile(new File(filePath));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return FileProvider.getUriForFile(
                        context, context.getPackageName() + ".file_provider", file);
            } else {
                return Uri.fromFile(file);
            }
        }
    }

    public final boolean isExistingDirectory(File file) {
        return fileExists(file) && file.isDirectory();
    }

    /**
     * FileWriter opens without append, so existing content is replaced; any failure escapes
     * unchecked through sneakyThrow.
     */
    public final void writeText(File file, String message) {
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            writer.write(message);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown unchanged; the return
        // type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
