/*
 * Resolves the log folders under the temp directory, <root>/temp/log and its exception subfolder,
 * creating each level on access and replacing a regular file found where a directory belongs.
 * Exception log files are named by the current time in the default zone, to the second.
 */
package app.storage;

import android.content.Context;

import app.file.FileUtils;

import java.io.File;

public final class LogDirs {
    public static final LogDirs INSTANCE = new LogDirs();

    private LogDirs() {
    }

    public final File getExceptionLogFile(Context context) {
        return getExceptionLogFile(context, getDefaultFileName());
    }

    /**
     * Two calls within the same second give the same name and so the same file.
     */
    private final String getDefaultFileName() {
        return new org.joda.time.DateTime()
                .toString("yyyy-MM-dd_HH-mm-ss") + "_exception_message.log";
    }

    public final File getExceptionDir(Context context) {
        File exceptionDir = new File(getLogDir(context), "exception");
        FileUtils fileUtils = FileUtils.INSTANCE;
        // A path that exists but is not a directory is deleted first so mkdirs can create the
        // directory in its place.
        if (!fileUtils.fileExists(exceptionDir) || !fileUtils.isExistingDirectory(exceptionDir)) {
            fileUtils.deleteRecursively(exceptionDir);
            fileUtils.createDirectory(exceptionDir);
        }

        return exceptionDir;
    }

    public final File getExceptionLogFile(Context context, String exceptionLogFileName) {
        File exceptionLogFile = new File(getExceptionDir(context), exceptionLogFileName);
        FileUtils fileUtils = FileUtils.INSTANCE;
        // Created empty if absent; an existing file keeps its content, and a failed create still
        // returns the File.
        if (!fileUtils.fileExists(exceptionLogFile)) {
            fileUtils.deleteRecursively(exceptionLogFile);
            fileUtils.createFileIfAbsent(exceptionLogFile);
        }

        return exceptionLogFile;
    }

    public final File getLogDir(Context context) {
        File logDir = new File(TempFiles.INSTANCE.getTempDir(context), "log");
        FileUtils fileUtils = FileUtils.INSTANCE;
        if (!fileUtils.fileExists(logDir) || !fileUtils.isExistingDirectory(logDir)) {
            fileUtils.deleteRecursively(logDir);
            fileUtils.createDirectory(logDir);
        }

        return logDir;
    }
}
