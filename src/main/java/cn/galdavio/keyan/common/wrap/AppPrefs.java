/*
 * Wraps the common preference store behind typed getters and setters for the policy-agreement
 * flag, the MAC string, the theme mode, the theme timer and a stored version code.
 * Companion.getInstance creates one process-wide instance lazily from the application context.
 * needsUpgrade compares the stored version code against 2, the value markVersionUpgraded writes.
 */
package cn.galdavio.keyan.common.wrap;

import android.content.Context;

import cn.galdavio.keyan.AppApplication;
import cn.galdavio.keyan.a.util.preferences.PreferenceStore;
import cn.galdavio.keyan.a.util.preferences.SharedPrefsStore;
import cn.galdavio.keyan.darkmode.ThemeMode;

/**
 * AppPrefs 统一管理本地存储。
 */
public final class AppPrefs {
    /**
     * Shared by every accessor and obtained once, in the constructor, from
     * SharedPrefsStore.Companion.common.
     */
    private final PreferenceStore preferences;
    public static final AppPrefs.Companion Companion = new AppPrefs.Companion();
    /**
     * Backing field for the singleton. It stays null until Companion.getInstance first runs, and
     * nothing here resets it.
     */
    private static AppPrefs instance;

    public AppPrefs(Context context) {
        super();
        this.preferences = SharedPrefsStore.Companion.common(context);
    }


    public String getMac() {
        return this.preferences.getValue("mac");
    }


    public void setAgreePolicy(boolean agree) {
        this.preferences.putBoolean("is_agree_policy", agree);
    }

    public boolean isAgreePolicy() {
        return preferences.getBoolean("is_agree_policy",false);
    }

    public void setMac(String mac) {
        preferences.putString("mac", mac);
    }

    public int getThemeMode() {

        // Falls back to the follow-system mode's int value when no theme has been saved.
        return this.preferences.getInt("theme_mode", ThemeMode.MODE_FOLLOW_SYSTEM.getValue());
    }

    public void setThemeMode(int themeMode) {
        preferences.putInt("theme_mode", themeMode);
    }

    public String getThemeTimer() {
        // Returns the default range string when nothing is stored under this key; no method here
        // writes the key.
        return preferences.getString("theme_timer", "18:00~08:00");
    }

    public int getVersionCode() {
        return preferences.getInt("version_code", 0);
    }

    public void markVersionUpgraded() {
        // Writes 2, the same threshold needsUpgrade tests, so needsUpgrade returns false after
        // this call.
        preferences.putInt("version_code", 2);
    }

    public final static class Companion {

        public final AppPrefs getInstance() {
            // The unlocked check skips locking once the instance exists. The second check inside
            // the lock stops two threads that both saw null from each building an instance.
            if (AppPrefs.getInstance() == null) {
                synchronized (AppPrefs.class) {
                    if (AppPrefs.getInstance() == null) {
                        AppPrefs.setInstance(new AppPrefs(AppApplication.Companion.getInstance()));
                    }
                }
            }

            return AppPrefs.getInstance();
        }

        public final boolean needsUpgrade() {
            // A fresh install reads the default 0, so this is true until markVersionUpgraded
            // stores 2.
            return this.getInstance().getVersionCode() < 2;
        }


        private Companion() {

        }
    }

    public static AppPrefs getInstance() {
        return instance;
    }

    public static void setInstance(AppPrefs prefs) {
        instance = prefs;
    }
}
