/*
 * Log strategy that moves file writing onto a dedicated HandlerThread: log posts each message,
 * with its priority as the message code, to a FileWriteHandler bound to that thread's looper, so
 * writes run in order off the caller's thread.
 */
package app.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.storage.LogDirs;

import com.orhanobut.logger.LogStrategy;

public final class HandlerLogWriter implements LogStrategy {
    private Handler handler;

    public HandlerLogWriter(Context context) {
        String folder = LogDirs.INSTANCE.getLogDir(context).getAbsolutePath();
        HandlerThread handlerThread = new HandlerThread("AndroidFileLogger." + folder);
        handlerThread.start();
        // getLooper blocks until the started thread has prepared its looper.
        Looper looper = handlerThread.getLooper();
        // 512000 is 500 × 1024 bytes.
        this.handler = new FileWriteHandler(looper, folder, 512000); // max 500KB
        new com.orhanobut.logger.DiskLogStrategy(this.handler);
    }

    @Override
    public void log(int priority, String tag, String message) {
        this.handler.sendMessage(this.handler.obtainMessage(priority, message));
    }
}
