/*
 * A settings-row view that inflates a title, a subtitle and an arrow icon into itself. Their
 * initial text and the arrow's visibility come from XML attributes, and setters change them later.
 * setDesc prefers literal text over a string resource id. The tinted-arrow setter also resets the
 * arrow image when it shows the arrow.
 */
package cn.galdavio.keyan.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.view.DisplayUtils;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.databinding.TextItemBinding;

public final class OptionView extends FrameLayout {

    private TextItemBinding binding;

    public OptionView(Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_option, this, true);

        // This reads the OptionView styleable. The arrow defaults to visible when its attribute is
        // absent, and a missing name or text attribute yields null text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OptionView);

        binding.titleView.setText(typedArray.getText(R.styleable.OptionView_option_name));
        binding.subtitleView.setText(typedArray.getText(R.styleable.OptionView_option_text));
        binding.iconView.setVisibility(typedArray.getBoolean(R.styleable.OptionView_arrow_visible, true) ? View.VISIBLE : View.GONE);
        // The TypedArray is recycled only after its last read, since its values cannot be read
        // once recycled.
        typedArray.recycle();
    }

    public OptionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public final void setName(CharSequence charSequence) {
        binding.titleView.setText(charSequence);
    }

    public final void setNameColor(int color) {
        binding.titleView.setTextColor(color);
    }

    /**
     * Non-null text wins and ends the call; otherwise num is treated as a string resource id. A
     * null or 0 id leaves the current subtitle untouched, since 0 is not a valid resource id.
     */
    public final void setDesc(CharSequence charSequence, Integer num) {
        if (charSequence != null) {
            binding.subtitleView.setText(charSequence);
            return;
        }
        if (num != null) {
            if (num.intValue() == 0) {
                return;
            }
            // The int overload of setText resolves num as a string resource.
            binding.subtitleView.setText(num.intValue());
        }
    }

    public final boolean isArrowVisible() {
        return binding.iconView.getVisibility() == View.VISIBLE;
    }

    public final void setArrowVisible(boolean visible) {
        binding.iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * The tint is applied whether or not the arrow is shown. The right-arrow image is set again
     * only when visible, which replaces any other drawable on the icon.
     */
    public final void setArrowVisibleWithTint(boolean visible, int tint) {
        binding.iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
        DisplayUtils.setImageTint(binding.iconView, tint);
        if (!visible) {
            return;
        }
        binding.iconView.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
    }
}
