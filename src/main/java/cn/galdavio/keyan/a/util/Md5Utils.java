/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lower-case hex characters.
 */
package cn.galdavio.keyan.a.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.internal.Util;

public final class Md5Utils {
    public static final Md5Utils INSTANCE = new Md5Utils();

    private Md5Utils() {
    }

    // Lower-case hex MD5 of the UTF-8 bytes, or null on failure
    public final String md5(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            Charset charset = Charset.forName("UTF-8");
            Intrinsics.checkNotNullExpressionValue(charset, "Charset.forName(charsetName)");
            byte[] bytes = text.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
            byte[] digest = messageDigest.digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Util.and(b, 255) maps the signed byte to 0..255, so -1 becomes 255 ("ff");
                // values under 16 get a leading zero, so 10 becomes "0a" rather than "a".
                if (Util.and(b, 255) < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(Util.and(b, 255)));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any exception, such as MD5 being unavailable, yields null instead of a hash.
            return null;
        }
    }
}
