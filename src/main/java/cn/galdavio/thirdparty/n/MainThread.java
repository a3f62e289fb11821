/*
 * Posts runnables to one lazily created Handler bound to the main looper. Posted work runs on the
 * UI thread in post order, whichever thread calls post.
 */
package cn.galdavio.thirdparty.n;

import android.os.Handler;
import android.os.Looper;

final class MainThread {

  private static Handler handler;

  private MainThread() {
  }

  private static Handler getHandler() {
    if (handler == null) {
      synchronized (MainThread.class) {
        if (handler == null) {
          handler = new Handler(Looper.getMainLooper());
        }
      }
    }
    return handler;
  }

  static void post(Runnable runnable) {
    getHandler().post(runnable);
  }
}
