/*
 * Marker type for results passed to UserAuthCallback.onUserInfo.
 */
package cn.galdavio.thirdparty.auth.user;

public interface AuthResult {
}
