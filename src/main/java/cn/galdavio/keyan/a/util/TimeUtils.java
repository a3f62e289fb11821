/*
 * Formats Unix timestamps given in seconds as display text, either as a fixed month-day-time
 * pattern or as a relative label. A null timestamp gives an empty string.
 */
package cn.galdavio.keyan.a.util;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class TimeUtils {
    public static final TimeUtils INSTANCE = new TimeUtils();

    private TimeUtils() {
    }

    // Timestamps are in seconds
    public final String formatDateTime(Integer timestamp) {
        if (timestamp != null) {
            // The int is widened to long before multiplying by 1000, so large second counts do not
            // overflow. The date is rendered in the default time zone.
            String formatted = new org.joda.time.DateTime(((long) timestamp.intValue()) * 1000).toString("MM.dd HH:mm");
            if (formatted != null) {
                return formatted;
            }
        }
        return "";
    }

    // Relative label for a timestamp in seconds: just now, minutes, hours, yesterday or the date
    public final String formatRelativeTime(Integer timestamp) {
        String text;
        if (timestamp != null) {
            org.joda.time.DateTime currentDate = org.joda.time.DateTime.now();
            org.joda.time.DateTime date = new org.joda.time.DateTime(((long) timestamp.intValue()) * 1000);
            Intrinsics.checkNotNullExpressionValue(currentDate, "currentDate");
            // Whole-second difference from now; a timestamp in the future gives a negative value
            // and so falls into the first branch.
            long seconds = (currentDate.getMillis() / 1000) - (date.getMillis() / 1000);
            if (seconds < 60) {
                text = "刚刚";
            } else if (seconds < 60 * 60) {
                // Integer division truncates: 150 seconds prints as 2 minutes.
                text = String.format("%d分钟前", Arrays.copyOf(new Object[]{Long.valueOf(seconds / 60)}, 1));
                Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
            } else if (date.getYear() == currentDate.getYear() && date.getDayOfYear() == currentDate.getDayOfYear()) {
                text = String.format("%d小时前", Arrays.copyOf(new Object[]{Long.valueOf((seconds / 60) / 60)}, 1));
                Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
            } else if (date.getYear() == currentDate.getYear() && date.getDayOfYear() == currentDate.getDayOfYear() - 1) {
                text = "昨天";
            } else {
                text = date.toString("yyyy-MM-dd");
            }
            if (text != null) {
                return text;
            }
        }
        return "";
    }
}
