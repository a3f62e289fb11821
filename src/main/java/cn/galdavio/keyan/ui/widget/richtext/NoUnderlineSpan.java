/*
 * A span that turns underlining off for its range, for example when layered over link-styled text.
 */
package cn.galdavio.keyan.ui.widget.richtext;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class NoUnderlineSpan extends CharacterStyle implements UpdateAppearance {

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setUnderlineText(false);
    }
}
