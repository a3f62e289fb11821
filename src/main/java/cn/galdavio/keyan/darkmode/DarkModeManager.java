/*
 * Stores the theme choice in AppPrefs, turns it into an AppCompat night mode, and supplies the
 * matching CSS and theme name to web pages. A single shared instance is built lazily by
 * provider.obtain with double-checked locking on the volatile field. setMode only writes the
 * preference, so applyCurrentMode must be called afterwards for a change to reach AppCompat.
 */
package cn.galdavio.keyan.darkmode;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import cn.galdavio.keyan.a.util.DeviceInfo;
import cn.galdavio.keyan.common.wrap.AppPrefs;

import kotlin.text.StringsKt;

import org.joda.time.DateTime;

public final class DarkModeManager {

  private static volatile DarkModeManager instance;

  public static final ManagerProvider provider = new ManagerProvider();

  private final AppPrefs prefs;

  /**
   * The context is not used; all state lives in the AppPrefs singleton, so every instance reads
   * and writes the same preferences.
   */
  public DarkModeManager(Context context) {
    this.prefs = AppPrefs.Companion.getInstance();
  }

  /**
   * Returns null until obtain or setInstance has stored a manager.
   */
  public static final DarkModeManager getInstance() {
    return instance;
  }

  public static final void setInstance(DarkModeManager darkModeManager) {
    instance = darkModeManager;
  }

  private final int getModeValue() {
    return this.prefs.getThemeMode();
  }

  private final String getScheduleString() {
    return this.prefs.getThemeTimer();
  }

  public final ThemeMode getMode() {
    return ThemeMode.Companion.fromValue(getModeValue());
  }

  // The schedule is stored as "start~stop", each part as "hour:minute".
  public final ThemeTime getSchedule() {
    // For example "22:30~06:00" yields 22, 30, 6 and 0. A string without "~" or ":" throws
    // IndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
    String scheduleString = getScheduleString();
    return new ThemeTime(
        Integer.parseInt(
            StringsKt.split(StringsKt.split(scheduleString, new String[] {"~"}, false, 0).get(0), new String[] {":"}, false, 0)
                .get(0)),
        Integer.parseInt(
            StringsKt.split(StringsKt.split(scheduleString, new String[] {"~"}, false, 0).get(0), new String[] {":"}, false, 0)
                .get(1)),
        Integer.parseInt(
            StringsKt.split(StringsKt.split(scheduleString, new String[] {"~"}, false, 0).get(1), new String[] {":"}, false, 0)
                .get(0)),
        Integer.parseInt(
            StringsKt.split(StringsKt.split(scheduleString, new String[] {"~"}, false, 0).get(1), new String[] {":"}, false, 0)
                .get(1)),
        "00:00",
        "00:00");
  }

  public final boolean isDarkForMode(ThemeMode themeMode) {
    // Only MODE_ALWAYS_ON is dark unconditionally, MODE_FOLLOW_SYSTEM asks the device, and every
    // other mode counts as light here, whatever the time of day.
    boolean dark = true;
    switch (themeMode) {
      case MODE_ALWAYS_ON:
        break;
      case MODE_FOLLOW_SYSTEM:
        dark = DeviceInfo.INSTANCE.isNightMode();
        break;
      default:
        dark = false;
        break;
    }
    return dark;
  }

  // The CSS that pages get through their loadCss function: dark colours for a dark mode, none
  // for a light one.
  public final String getCss(ThemeMode themeMode) {
    return isDarkForMode(themeMode) ? "body{background:#121212;color:#E0E0E0}a{color:#90CAF9}" : "";
  }

  public final String getCss() {
    return getCss(getMode());
  }

  // The theme name that news_detail.html's loadPage takes.
  public final String getWebTheme() {
    return isDarkForMode(getMode()) ? "dark" : "light";
  }

  private final void setModeValue(int value) {
    this.prefs.setThemeMode(value);
  }

  public final void setMode(ThemeMode themeMode) {
    setModeValue(themeMode.getValue());
  }

  // Night mode values: -1 follows the system, 1 is off, 2 is on.
  public final void applyCurrentMode() {
    int modeValue = getModeValue();
    ThemeMode mode = ThemeMode.Companion.fromValue(modeValue);
    int nightMode = AppCompatDelegate.MODE_NIGHT_NO;
    switch (mode) {
      case MODE_ALWAYS_ON:
        nightMode = AppCompatDelegate.MODE_NIGHT_YES;
        break;
      case MODE_ALWAYS_OFF:
        break;
      case MODE_FOLLOW_SYSTEM:
        nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        break;
      default:
        {
          // Times are compared as floats, so 22:30 becomes 22.30; clock order is kept only while
          // minutes have two digits. Outside the window AppCompat follows the system rather than
          // forcing light.
          ThemeTime schedule = getSchedule();
          float startTime = Float.parseFloat(StringsKt.replace(schedule.getStartTime(), ":", ".", false));
          float stopTime = Float.parseFloat(StringsKt.replace(schedule.getStopTime(), ":", ".", false));
          String now = DateTime.now().toString("HH.mm");
          float currentTime = Float.parseFloat(now);
          // When stop is after start the window lies within one day, so 08:00~18:00 is dark at
          // 12:15; otherwise it wraps past midnight, so 22:30~06:00 is dark at 23:10 and 05:00 but
          // not at 12:00. Both bounds are exclusive, so at exactly the start or stop time the
          // system setting applies.
          if (stopTime > startTime ? !(currentTime > startTime) || !(currentTime < stopTime)
              : !(currentTime > startTime) && !(currentTime < stopTime)) {
            nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
            break;
          }
          nightMode = AppCompatDelegate.MODE_NIGHT_YES;
          break;
        }
    }
    AppCompatDelegate.setDefaultNightMode(nightMode);
  }

  public static final class ManagerProvider {
    private ManagerProvider() {
    }

    /**
     * The unlocked read serves the common case; the second read inside the lock stops two threads
     * racing to create separate managers. Only the first caller's context reaches the constructor.
     */
    public final DarkModeManager obtain(Context context) {
      DarkModeManager darkModeManager;
      DarkModeManager instance = DarkModeManager.getInstance();
      if (instance != null) {
          return instance;
      }
      synchronized (this) {
          darkModeManager = DarkModeManager.getInstance();
          if (darkModeManager == null) {
              darkModeManager = new DarkModeManager(context);
              DarkModeManager.setInstance(darkModeManager);
          }
      }
      return darkModeManager;
    }
  }
}
