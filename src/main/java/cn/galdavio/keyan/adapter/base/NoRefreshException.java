/*
 * Unchecked exception with a fixed message saying a list needs no refresh.
 */
package cn.galdavio.keyan.adapter.base;

public final class NoRefreshException extends RuntimeException {
    public NoRefreshException() {
        super("No need refresh in list.");
    }
}
