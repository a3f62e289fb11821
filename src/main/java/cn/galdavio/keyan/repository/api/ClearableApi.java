/*
 * Declares one operation for an API to drop its cached data.
 */
package cn.galdavio.keyan.repository.api;

public interface ClearableApi {
    void clearCache();
}
