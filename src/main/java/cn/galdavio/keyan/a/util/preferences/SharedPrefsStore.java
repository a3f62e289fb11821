/*
 * Implements PreferenceStore over an Android SharedPreferences file opened once in the
 * constructor. Callers normally reach it through Companion. Its common, remote and user methods
 * each map to a fixed file name and return a store cached in the shared instances map, so every
 * caller for one file shares one object. Reads pass the caller's default through, and writes are
 * committed with apply.
 */
package cn.galdavio.keyan.a.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SharedPrefsStore implements PreferenceStore {
    public static final Factory Companion = new Factory();
    /**
     * Process-wide cache keyed by preferences file name; entries are never removed.
     */
    private static final ConcurrentHashMap<String, PreferenceStore> instances = new ConcurrentHashMap<>();
    private final Context appContext;
    private final String fileName;
    private SharedPreferences prefs;

    public SharedPrefsStore(Context context, String preferencesFileName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(preferencesFileName, "preferencesFileName");
        this.appContext = context;
        this.fileName = preferencesFileName;
        // In private mode only this app can read the file.
        this.prefs = context.getSharedPreferences(preferencesFileName, Context.MODE_PRIVATE);
    }

    @Override
    public String getValue(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // A missing key reads as the empty string.
        return getString(key, "");
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences sharedPreferences = this.prefs;
        Intrinsics.checkNotNull(sharedPreferences);
        return sharedPreferences.getBoolean(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences sharedPreferences = this.prefs;
        Intrinsics.checkNotNull(sharedPreferences);
        return sharedPreferences.getInt(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defValue, "defValue");
        SharedPreferences sharedPreferences = this.prefs;
        Intrinsics.checkNotNull(sharedPreferences);
        // The caller's default comes back for an absent key; defValue must be non-null.
        String string = sharedPreferences.getString(key, defValue);
        Intrinsics.checkNotNull(string);
        return string;
    }

    @Override
    public void putBoolean(String key, boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences sharedPreferences = this.prefs;
        Intrinsics.checkNotNull(sharedPreferences);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putInt(String key, int value) {
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences sharedPreferences = this.prefs;
        Intrinsics.checkNotNull(sharedPreferences);
        sharedPreferences.edit().putInt(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences sharedPreferences = this.prefs;
        Intrinsics.checkNotNull(sharedPreferences);
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Holds the lookup methods; its constructor is private, so Companion is its one instance.
     */
    public static final class Factory {
        private Factory() {
        }

        // One cached store per preferences file
        private final PreferenceStore getOrCreate(Context context, String preferencesFileName) {
            if (!instances.containsKey(preferencesFileName)) {
                instances.put(preferencesFileName, new SharedPrefsStore(context, preferencesFileName));
            }
            PreferenceStore store = instances.get(preferencesFileName);
            Intrinsics.checkNotNull(store);
            return store;
        }

        /**
         * COMMON_CONFIG, REMOTE_CONFIG and USER_INFO are separate files, so the same key in the
         * common, remote and user stores holds separate values.
         */
        public final PreferenceStore common(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getOrCreate(context, "COMMON_CONFIG");
        }

        public final PreferenceStore remote(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getOrCreate(context, "REMOTE_CONFIG");
        }

        public final PreferenceStore user(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return getOrCreate(context, "USER_INFO");
        }
    }
}
