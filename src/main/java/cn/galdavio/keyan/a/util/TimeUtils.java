package cn.galdavio.keyan.a.util;

import java.util.Arrays;

import k.x.d.Intrinsics;
import k.x.d.StringCompanionObject;

public final class TimeUtils {
    public static final TimeUtils INSTANCE = new TimeUtils();

    private TimeUtils() {
    }

    // Timestamps are in seconds
    public final String formatDateTime(Integer timestamp) {
        if (timestamp != null) {
            // The cast to long comes before the multiply, so a seconds value near the int limit
            // does not overflow.
            String formatted = new n.a.a.b(((long) timestamp.intValue()) * 1000).f("MM.dd HH:mm");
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
            n.a.a.b currentDate = n.a.a.b.l();
            n.a.a.b date = new n.a.a.b(((long) timestamp.intValue()) * 1000);
            Intrinsics.checkNotNullExpressionValue(currentDate, "currentDate");
            // A future timestamp gives a negative difference and falls into the first branch.
            long seconds = (currentDate.c() / 1000) - (date.c() / 1000);
            if (seconds < 60) {
                text = "刚刚";
            } else if (seconds < 60 * 60) {
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                text = String.format("%d分钟前", Arrays.copyOf(new Object[]{Long.valueOf(seconds / 60)}, 1));
                Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
            } else if (date.e() == currentDate.e() && date.b() == currentDate.b()) {
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                text = String.format("%d小时前", Arrays.copyOf(new Object[]{Long.valueOf((seconds / 60) / 60)}, 1));
                Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
            } else if (date.e() == currentDate.e() && date.b() == currentDate.b() - 1) {
                text = "昨天";
            } else {
                text = date.f("yyyy-MM-dd");
            }
            if (text != null) {
                return text;
            }
        }
        return "";
    }
}
