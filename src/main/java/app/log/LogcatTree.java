/*
 * Logcat adapter with pretty formatting: three stack frames per message, offset by one extra
 * frame, under the given tag.
 */
package app.log;

import com.orhanobut.logger.PrettyFormatStrategy;

public final class LogcatTree extends com.orhanobut.logger.AndroidLogAdapter {
    public LogcatTree(String tag) {
        super(createBuilder(tag).build());
    }

    private static PrettyFormatStrategy.Builder createBuilder(String tag) {
        PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();
        builder.methodCount(3);
        builder.methodOffset(1);
        builder.tag(tag);
        return builder;
    }

    /**
     * Rejects every priority, so Logger passes no message to logcat through this adapter.
     */
    @Override
    public boolean isLoggable(int priority, String tag) {
        return false;
    }
}
