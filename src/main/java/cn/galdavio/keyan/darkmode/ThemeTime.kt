/*
 * Holds a theme schedule as begin and end hour and minute, and derives zero-padded "HH:mm" strings
 * for them.
 */
package cn.galdavio.keyan.darkmode

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 主题时间设置
 */
@Parcelize
data class ThemeTime(
    // 开始时间
    val beginHour: Int,
    // 开始时间
    val beginMinute: Int,
    // 结束时间
    val endHour: Int,
    // 结束时间
    val endMinute: Int,
    // 开始时间
    var startTime: String = "00:00",
    // 结束时间
    var stopTime: String = "00:00"
) : Parcelable {

    /**
     * Runs after the constructor assigns properties, so any startTime or stopTime passed in is
     * always replaced by the value built from the hour and minute fields.
     */
    init {
        // 开始时间
        this.startTime = "${twoLengthString(this.beginHour)}:${twoLengthString(this.beginMinute)}"
        // 结束时间
        this.stopTime = "${twoLengthString(this.endHour)}:${twoLengthString(this.endMinute)}"
    }

    private fun twoLengthString(time: Int): String {
        val timeString = time.toString()
        val sb: StringBuilder = StringBuilder()
        if (timeString.length < 2) {
            for (i: Int in 0 until 2 - timeString.length) {
                sb.append("0")
            }
        }
        sb.append(timeString)
        val time2Length: String = sb.toString()
        // Keeps only the last two characters, e.g. 5 becomes "05" and 123 becomes "23".
        return time2Length.substring(time2Length.length - 2)
    }
}
