/*
 * Routes app logging through the orhanobut Logger: logInfo and logError forward to its debug and
 * error calls, and initLogger installs the output adapters, with disk output switched by a flag in
 * private SharedPreferences.
 */
package app.log;

import android.content.Context;
import android.content.SharedPreferences;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

public final class AppLogger {
    public static final AppLogger INSTANCE = new AppLogger();

    private AppLogger() {
    }

    /**
     * Logs at debug level; the varargs array is copied before being passed on, so a null array
     * throws.
     */
    public final void logInfo(String msg, Object... arg) {
        Logger.d(msg, Arrays.copyOf(arg, arg.length));
    }

    public final void logError(Throwable e, String msg, Object... arg) {
        Logger.e(e, msg, Arrays.copyOf(arg, arg.length));
    }

    /**
     * Closing the PrintWriter flushes the trace into the StringWriter before its buffer is read.
     */
    public final String stackTraceToString(Throwable e) {
        StringWriter stringWriter = new StringWriter();
        try (PrintWriter printWriter = new PrintWriter(stringWriter)) {
            e.printStackTrace(printWriter);
        }

        try (StringWriter writer = stringWriter) {
            return writer.getBuffer().toString();
        } catch (IOException ioException) {
            // Closing a StringWriter does not fail in practice.
            throw new RuntimeException(ioException);
        }
    }

    /**
     * A LogcatTree is always passed to Logger.addLogAdapter; a DiskLogTree only when the flag is set. The flag is
     * read here, so changes apply on the next call.
     */
    public final void initLogger(Context context, String tag) {
        // Clearing first keeps repeated calls from stacking duplicate adapters.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new LogcatTree(tag));
        if (LogConfig.INSTANCE.isDiskLogEnabled(context)) {
            Logger.addLogAdapter(new DiskLogTree(context, tag));
        }
    }

    public static final class LogConfig {
        public static final LogConfig INSTANCE = new LogConfig();

        private LogConfig() {
        }

        /**
         * Reads IS_ENABLE_DISK_LOG from the private LogConfig preferences; false when the key was
         * never written.
         */
        public final boolean isDiskLogEnabled(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "LogConfig", Context.MODE_PRIVATE
            );

            return sharedPreferences.getBoolean("IS_ENABLE_DISK_LOG", false);
        }
    }
}
