/*
 * Declares a lookup for the JSON string cached under a key.
 */
package cn.galdavio.keyan.data.source.local.database.cache;

public interface CacheDataSource {

    String getJsonByKey(String key);

}
