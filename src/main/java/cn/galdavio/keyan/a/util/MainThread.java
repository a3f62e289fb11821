/*
 * Posts delayed work to the main thread through one handler bound to the main looper, created on
 * first use.
 */
package cn.galdavio.keyan.a.util;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

public final class MainThread {
    private static Handler mainHandler;
    public static final MainThread INSTANCE = new MainThread();

    private MainThread() {
    }

    // Lazily created handler on the main looper
    private final Handler getHandler() {
        // The unlocked check skips locking once the handler exists; the check inside the lock
        // stops two racing threads from both creating one.
        if (mainHandler == null) {
            synchronized (MainThread.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public final void postDelayed(Runnable runnable, long delayMillis) {
        Handler handler = getHandler();
        Intrinsics.checkNotNull(handler);
        Intrinsics.checkNotNull(runnable);
        handler.postDelayed(runnable, delayMillis);
    }
}
