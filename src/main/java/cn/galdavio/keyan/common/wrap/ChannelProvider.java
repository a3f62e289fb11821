/*
 * Reads the app's distribution channel with the Walle channel reader and caches it in a static
 * field, so later calls return the cached value.
 */
package cn.galdavio.keyan.common.wrap;

import android.content.Context;
import android.text.TextUtils;

public final class ChannelProvider {
    private static String channel = "";
    public static final ChannelProvider INSTANCE;
    private static final Object lock;

    private ChannelProvider() {
    }

    public final String getChannel(Context context) {
        // An empty string marks the not-yet-read state. If the reader itself returns an empty
        // string, the cache stays empty and the next call reads again.
        if (TextUtils.isEmpty(channel)) {
            synchronized (lock) {
                if (TextUtils.isEmpty(channel)) {
                    String value = com.meituan.android.walle.WalleChannelReader.getChannel(context, "release");
                    // A null reading falls back to "release".
                    channel = value == null ? "release" : value;
                }
            }
        }

        return channel;
    }

    static {
        INSTANCE = new ChannelProvider();
        lock = new Object();
    }
}
