/*
 * Pairs a raw callback with a value, so that the result can be delivered later as a Runnable, as
 * MainThread posts it.
 */
package cn.galdavio.thirdparty.n;

final class CallbackRunnable implements Runnable {

  final Callback callback;
  final Object value;

  CallbackRunnable(Callback callback, Object value) {
    this.callback = callback;
    this.value = value;
  }

  @Override
  public final void run() {
    callback.onResult(value);
  }
}
