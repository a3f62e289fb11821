/*
 * A span that swaps the paint's typeface for both measuring and drawing. It fakes any bold or
 * italic that the previous typeface had but the new one lacks.
 */
package cn.galdavio.keyan.ui.widget.richtext;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 主要的作用就是自定义字体
 *
 * 继承基类为 MetricAffectingSpan
 * 实现了 updateDrawState 和 updateMeasureState
 * 其核心是通过 applyTypefaceState 方法来设置控制字符的 Paint。
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * A null typeface leaves the paint as it is. The fake style is the old style bits minus the
     * new ones: old BOLD_ITALIC (3) against new ITALIC (2) gives 3 & ~2 = 1, so only fake bold is
     * turned on.
     */
    private void applyTypeface(Paint paint) {
        if (this.typeface == null) {
            return;
        }
        Typeface oldTypeface = paint.getTypeface();
        int oldStyle = oldTypeface != null ? oldTypeface.getStyle() : 0;
        int fakeStyle = oldStyle & (~typeface.getStyle());

        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            // A negative skew slants glyphs to the right, as a synthetic italic.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(this.typeface);
    }

    private void applyTypefaceState(Paint paint) {
        applyTypeface(paint);
    }

    /**
     * 绘制时应用字体。
     */
    @Override
    public void updateDrawState(TextPaint textPaint) {
        applyTypefaceState(textPaint);
    }

    /**
     * 测量时应用字体。
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypefaceState(paint);
    }
}
