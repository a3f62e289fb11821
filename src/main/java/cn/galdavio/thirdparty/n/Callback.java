/*
 * Single-method generic receiver for an asynchronous result; callers here may pass null to signal
 * failure.
 */
package cn.galdavio.thirdparty.n;

public interface Callback<T> {

  void onResult(T t);
}
