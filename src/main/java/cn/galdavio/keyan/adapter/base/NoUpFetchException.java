/*
 * Unchecked exception with a fixed message saying a list needs no up-fetch.
 */
package cn.galdavio.keyan.adapter.base;

public final class NoUpFetchException extends RuntimeException {
    public NoUpFetchException() {
        super("No need up fetch in list.");
    }
}
