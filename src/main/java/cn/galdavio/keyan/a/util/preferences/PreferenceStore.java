/*
 * Key-value settings contract with typed writes and typed reads that fall back to a caller's
 * default.
 */
package cn.galdavio.keyan.a.util.preferences;

public interface PreferenceStore {
    String getValue(String key);

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    String getString(String key, String defValue);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putString(String key, String value);
}
