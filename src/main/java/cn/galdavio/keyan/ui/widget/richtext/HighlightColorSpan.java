/*
 * A marker span holding a background color. On touch-down SpanClickMovementMethod builds a
 * BackgroundColorSpan from this color and lays it over the pressed clickable range.
 */
package cn.galdavio.keyan.ui.widget.richtext;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * 保存点击时的高亮背景色，由 SpanClickMovementMethod 读取
 */

public class HighlightColorSpan extends CharacterStyle implements UpdateAppearance {

    private final int color;

    public HighlightColorSpan(int color) {
        this.color = color;
    }

    public int getColor() {
        return this.color;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // 这个为空是因为 SpanClickMovementMethod 里面主要执行一些高亮处理
        // 所以在这里并没有做什么特殊的处理。
    }
}
