/*
 * A marker span holding a pressed text color. It paints nothing itself; SpanClickMovementMethod
 * turns its color into a ForegroundColorSpan during a press.
 */
package cn.galdavio.keyan.ui.widget.richtext;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class TextColorSpan extends CharacterStyle implements UpdateAppearance {

    private final int color;

    public TextColorSpan(int color) {
        this.color = color;
    }

    public int getColor() {
        return this.color;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {

    }
}
