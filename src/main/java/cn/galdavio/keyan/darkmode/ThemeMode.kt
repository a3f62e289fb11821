package cn.galdavio.keyan.darkmode

import androidx.annotation.StringRes
import cn.galdavio.keyan.R

/**
 * 主题模式. value is what AppPrefs stores under "theme_mode"; titleRes names the mode on screen.
 */
enum class ThemeMode(val value: Int, @StringRes val titleRes: Int) {
    MODE_FOLLOW_SYSTEM(0, R.string.theme_follow_system),
    MODE_ALWAYS_ON(1, R.string.theme_always_on),
    MODE_ALWAYS_OFF(2, R.string.theme_always_off);

    companion object {
        // A stored value that names no mode reads as following the system.
        fun fromValue(value: Int): ThemeMode = values().firstOrNull { it.value == value } ?: MODE_FOLLOW_SYSTEM
    }
}
