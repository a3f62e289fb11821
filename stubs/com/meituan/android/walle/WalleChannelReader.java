// Stand-in for Walle's channel reader (com.meituan.android.walle:library), which Maven Central does not serve.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel that a packer wrote into the APK Signing Block (id 0x71777777, a JSON object
 * with a "channel" key).
 */
public final class WalleChannelReader {
    private static final int CHANNEL_ID = 0x71777777;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String json = readBlockValue(apk.getChannel(), CHANNEL_ID);
            return json == null ? defaultChannel : new JSONObject(json).optString("channel", defaultChannel);
        } catch (Exception e) {
            // No APK, a plain zip or an unsigned one: no channel was written.
            return defaultChannel;
        }
    }

    private static String readBlockValue(FileChannel apk, int id) throws Exception {
        long size = apk.size();
        // The end-of-central-directory record is the last record; a zip comment may follow it.
        int tailSize = (int) Math.min(size, 22 + 0xFFFF);
        ByteBuffer tail = read(apk, size - tailSize, tailSize);
        int eocd = tailSize - 22;
        while (eocd >= 0 && tail.getInt(eocd) != 0x06054b50) {
            eocd--;
        }
        long centralDir = tail.getInt(eocd + 16) & 0xFFFFFFFFL;
        // The signing block ends right before the central directory, with its size and magic.
        ByteBuffer footer = read(apk, centralDir - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!"APK Sig Block 42".equals(new String(magic, StandardCharsets.US_ASCII))) {
            return null;
        }
        long blockSize = footer.getLong(0);
        ByteBuffer pairs = read(apk, centralDir - blockSize, (int) blockSize - 24);
        while (pairs.remaining() >= 12) {
            int length = (int) pairs.getLong();
            int pairId = pairs.getInt();
            byte[] value = new byte[length - 4];
            pairs.get(value);
            if (pairId == id) {
                return new String(value, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static ByteBuffer read(FileChannel apk, long position, int length) throws Exception {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        apk.read(buffer, position);
        buffer.flip();
        return buffer;
    }
}
