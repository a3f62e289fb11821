/*
 * Disk log adapter that formats every message as CSV with the given tag and hands it to a
 * HandlerLogWriter.
 */
package app.log;

import android.content.Context;

public final class DiskLogTree extends com.orhanobut.logger.DiskLogAdapter {
    public DiskLogTree(Context context, String tag) {
        super(createBuilder(context, tag).build());
    }

    private static com.orhanobut.logger.CsvFormatStrategy.Builder createBuilder(Context context, String tag) {
        com.orhanobut.logger.CsvFormatStrategy.Builder builder = com.orhanobut.logger.CsvFormatStrategy.newBuilder();
        builder.tag(tag);
        // Each adapter gets its own HandlerLogWriter and so its own background thread.
        builder.logStrategy(new HandlerLogWriter(context));
        return builder;
    }

    /**
     * Accepts all priorities and tags, so every message reaches the disk writer.
     */
    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }
}
