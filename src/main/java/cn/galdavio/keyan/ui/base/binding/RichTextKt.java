/*
 * Binds HTML into a RichTextView, substituting an empty string for null so the view always
 * receives non-null text.
 */
package cn.galdavio.keyan.ui.base.binding;

import cn.galdavio.keyan.ui.widget.richtext.RichTextView;

public final class RichTextKt {

    public static final void setRichText(RichTextView view, String html) {
        String richText = html;
        if(richText == null) {
            richText = "";
        }
        view.setRichText(richText);
    }
}
