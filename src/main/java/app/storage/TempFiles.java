/*
 * Hands out files in <root>/temp, with root from PathUtils; the folder is created on each access
 * and a regular file at that path is replaced by a directory.
 */
package app.storage;

import android.content.Context;

import app.file.FileUtils;

import java.io.File;

public final class TempFiles {
    public static final TempFiles INSTANCE = new TempFiles();

    private TempFiles() {
    }

    /**
     * A random UUID name gives a fresh empty file on each call.
     */
    public final File getTempFile(Context context) {
        return getTempFile(context, FileUtils.INSTANCE.generateUuid(), true);
    }

    public final File getTempFile(Context context, String fileName) {
        return getTempFile(context, fileName, true);
    }

    /**
     * An existing file is returned with its content; otherwise it is created only when createFile
     * is true, and a failed create is not reported.
     */
    public final File getTempFile(Context context, String fileName, boolean createFile) {
        File tempDir = getTempDir(context);
        File tempFile = new File(tempDir, fileName);
        FileUtils fileUtils = FileUtils.INSTANCE;
        if (!fileUtils.fileExists(tempFile)) {
            fileUtils.deleteRecursively(tempFile);
            if (createFile) {
                fileUtils.createFileIfAbsent(tempFile);
            }
        }

        return tempFile;
    }

    public final File getTempDir(Context context) {
        File tempDir = new File(PathUtils.INSTANCE.getRootPath(context), "temp");
        FileUtils fileUtils = FileUtils.INSTANCE;
        if (!fileUtils.fileExists(tempDir) || !fileUtils.isExistingDirectory(tempDir)) {
            fileUtils.deleteRecursively(tempDir);
            fileUtils.createDirectory(tempDir);
        }
        return tempDir;
    }
}
