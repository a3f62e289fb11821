package app.android.util.system.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class AndroidTool {
    /**
     * Puts the text on the system clipboard as plain text.
     */
    public static void copyTextToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }
}
