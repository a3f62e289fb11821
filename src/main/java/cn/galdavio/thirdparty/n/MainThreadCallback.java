/*
 * Forwards each result, null included, to the wrapped callback by posting it to the main thread
 * instead of calling it directly.
 */
package cn.galdavio.thirdparty.n;

public final class MainThreadCallback implements Callback<String> {

  final Callback<String> callback;

  MainThreadCallback(Callback<String> callback) {
    this.callback = callback;
  }

  @Override
  public void onResult(String s) {
    ImageUtils.instance.postResult(s, callback);
  }
}
