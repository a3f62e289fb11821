/*
 * Installs a process-wide handler for uncaught exceptions. It writes the stack trace and a device
 * summary to the exception log file, then passes the exception to the default handler that was set
 * before it, then kills the process. Companion.install must run before other code replaces the
 * default handler, because the constructor captures whichever handler is current at that moment.
 */
package cn.galdavio.keyan.common.wrap;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.Arrays;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    public static final CrashHandler.Companion Companion = new CrashHandler.Companion();

    public CrashHandler(Context context) {
        super();
        this.context = context;
        // Captured before install replaces the default, so this holds the previous handler, or
        // null if none was set.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private void handleException(Thread t, final Throwable e) {
        writeCrashLog(e);
    }

    /**
     * Builds newline-terminated lines for a fixed app version label, the OS release with its SDK
     * level, the manufacturer, the model and the supported ABIs.
     */
    private String buildDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("App Version: ")
                .append("release_official_1.0.1")
                .append(" _ ")
                .append(2)
                .append("\n")
                .append("Android OS Version: ").append(Build.VERSION.RELEASE).append("_").append(Build.VERSION.SDK_INT).append("\n")
                .append("Vender: ").append(Build.MANUFACTURER).append("\n")
                .append("Mode: ").append(Build.MODEL).append("\n")
                .append("CPU API: ").append(Arrays.toString(Build.SUPPORTED_ABIS)).append("\n");

        return sb.toString();
    }

    private void writeCrashLog(Throwable e) {
        // 记录异常堆栈及设备信息
        String content = app.log.AppLogger.INSTANCE.stackTraceToString(e) + "\n" + this.buildDeviceInfo();
        // The file location comes from the log directory helper for the stored application
        // context.
        app.file.FileUtils.INSTANCE.writeText(app.storage.LogDirs.INSTANCE.getExceptionLogFile(this.context), content);
    }

    private Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        this.handleException(t, e);
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(t, e);
        }

        // Reached after the previous handler returns, so the process ends even when that handler
        // does not end it.
        Process.killProcess(Process.myPid());
    }

    public static final class Companion {
        public final void install(Context context) {
            // Keeps the application context, so the handler, which lives for the whole process,
            // holds no activity.
            Context applicationContext = context.getApplicationContext();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(applicationContext));
        }

        private Companion() {
        }
    }
}
