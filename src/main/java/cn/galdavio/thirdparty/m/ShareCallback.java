/*
 * Two no-argument hooks, onStart and onEnd, that an implementer supplies as a pair.
 */
package cn.galdavio.thirdparty.m;

public interface ShareCallback {

  void onStart();

  void onEnd();
}
