/*
 * A movement method for TextViews that fires a ClickableSpan on tap and shows a pressed highlight
 * meanwhile. A range reacts only when a HighlightColorSpan, a TextColorSpan and an
 * AbsoluteSizeSpan also cover the touched offset. These supply the pressed background color, the
 * pressed text color and the vertical touch slop. Touch-down records the line and y position and
 * adds real color spans; move and up then keep or remove them, and an up within the slop calls
 * onClick. The press state lives in instance fields, so one instance tracks one press at a time.
 */
package cn.galdavio.keyan.ui.widget.richtext;

import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SpanClickMovementMethod extends ScrollingMovementMethod {

    /**
     * A zero-length marker span shared by all instances. It is placed at offset 0 on backward
     * focus and removed on initialize or forward focus.
     */
    private static Object noCopySpan = new NoCopySpan.Concrete();

    private BackgroundColorSpan activeBackgroundSpan;
    private ForegroundColorSpan activeForegroundSpan;
    private int activeLine;
    private int activeY;
    /**
     * Set by applySpans and reset by clearSpans, so the color spans of one press are removed at
     * most once.
     */
    private boolean hasActiveSpans = false;

    private void applySpans(Spannable buffer, BackgroundColorSpan backgroundColorSpan, ForegroundColorSpan foregroundColorSpan, int start, int end, int flags) {
        this.hasActiveSpans = true;
        buffer.setSpan(backgroundColorSpan, start, end, flags);
        buffer.setSpan(foregroundColorSpan, start, end, flags);
    }

    /**
     * True when the offset lies within [start, end], the line is the pressed one, and y is
     * strictly within touchSlop of the press y. E.g. activeY 100 with slop 30 accepts 71 to 129.
     */
    private boolean isWithinTouchSlop(int touchSlop, int y, int line, int off, int start, int end) {
        return off <= end && off >= start && this.activeLine == line && y < this.activeY + touchSlop && y > this.activeY - touchSlop;
    }

    private void clearSpans(Spannable buffer, BackgroundColorSpan backgroundColorSpan, ForegroundColorSpan foregroundColorSpan) {
        // Nothing is removed unless spans were applied and both are given. initialize and
        // onTakeFocus pass nulls, so their calls leave the flag and spans as they are.
        if (hasActiveSpans && backgroundColorSpan != null && foregroundColorSpan != null) {
            hasActiveSpans = false;
            buffer.removeSpan(backgroundColorSpan);
            buffer.removeSpan(foregroundColorSpan);
        }
    }

    @Override
    protected boolean handleMovementKey(TextView widget, Spannable buffer, int keyCode, int movementMetaState, KeyEvent event) {
        // Only a plain, first-press DPAD_CENTER or ENTER key-down is consumed, and it triggers no
        // click. Every other key goes to the scrolling behaviour.
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER || !KeyEvent.metaStateHasNoModifiers(movementMetaState) || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0) {
            return super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
        }
        return true;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        clearSpans(text, null, null);
        text.removeSpan(noCopySpan);
    }

    @Override
    public void onTakeFocus(TextView view, Spannable text, int dir) {
        clearSpans(text, null, null);
        if ((dir & View.FOCUS_BACKWARD) != 0)
            text.setSpan(noCopySpan, 0, 0, Spannable.SPAN_POINT_POINT);
        else {
            text.removeSpan(noCopySpan);
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        // Other actions, such as CANCEL, go straight to clearing the highlight and return false.
        if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_MOVE)) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Removing padding and adding the scroll offset turns the touch point into layout
            // coordinates.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            // Touches beyond the layout's height or width are not mapped to an offset.
            if ((y < layout.getHeight()) && (x < layout.getWidth())) {
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);
                HighlightColorSpan[] highlightSpans = buffer.getSpans(off, off, HighlightColorSpan.class);
                TextColorSpan[] textColorSpans = buffer.getSpans(off, off, TextColorSpan.class);
                AbsoluteSizeSpan[] absoluteSizeSpans = buffer.getSpans(off, off, AbsoluteSizeSpan.class);

                // All four span kinds must cover the offset; a bare ClickableSpan gets neither
                // highlight nor click here.
                if ((clickableSpans.length > 0) && (highlightSpans.length > 0) && (textColorSpans.length > 0) && (absoluteSizeSpans.length > 0)) {
                    int start = buffer.getSpanStart(clickableSpans[0]);
                    int end = buffer.getSpanEnd(clickableSpans[0]);
                    // The pressed color spans reuse the clickable span's range and flags.
                    int flags = buffer.getSpanFlags(clickableSpans[0]);
                    // The raw size value is compared directly with pixel y values as the slop.
                    int touchSlop = absoluteSizeSpans[0].getSize();
                    // An up on the same line and span within the slop fires the click, and the
                    // highlight is then cleared below.
                    if (action == MotionEvent.ACTION_UP && isWithinTouchSlop(touchSlop, y, line, off, start, end)) {
                        clickableSpans[0].onClick(widget);
                    } else {
                        // Touch-down starts a press and keeps the event: it records the line and
                        // y, then builds fresh color spans from the marker colors.
                        if (action == MotionEvent.ACTION_DOWN) {
                            this.activeLine = line;
                            this.activeY = y;
                            this.activeBackgroundSpan = new BackgroundColorSpan(highlightSpans[0].getColor());
                            this.activeForegroundSpan = new ForegroundColorSpan(textColorSpans[0].getColor());
                            applySpans(buffer, activeBackgroundSpan, activeForegroundSpan, start, end, flags);
                            return true;
                        }
                        // A move that stays within the slop keeps the highlight. Leaving the slop,
                        // or an up outside it, falls through to clearing.
                        if (isWithinTouchSlop(touchSlop, y, line, off, start, end)) {
                            return true;
                        }
                    }
                    // The event is still reported as handled after clearing, so the gesture stays
                    // with this span.
                    clearSpans(buffer, this.activeBackgroundSpan, this.activeForegroundSpan);
                    return true;
                }
            }
        }

        // No marked span was hit, so any leftover highlight is removed and the event is reported
        // as unhandled.
        clearSpans(buffer, this.activeBackgroundSpan, this.activeForegroundSpan);
        return false;
    }

    @Override
    public boolean canSelectArbitrarily() {
        // Returning false means this method does not allow arbitrary text selection.
        return false;
    }
}
