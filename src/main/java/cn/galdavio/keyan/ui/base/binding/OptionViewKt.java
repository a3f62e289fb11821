/*
 * Binding adapters for OptionView. Checked shows the arrow tinted with the gray title color,
 * selected toggles the arrow without a tint, and the description comes from a string or a resource
 * id.
 */
package cn.galdavio.keyan.ui.base.binding;

import androidx.core.content.ContextCompat;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.ui.widget.OptionView;

public final class OptionViewKt {

    public static final void setOptionChecked(OptionView view, boolean checked) {
        view.setArrowVisibleWithTint(checked, ContextCompat.getColor(view.getContext(), R.color.title_color_gray));
    }

    public static final void setOptionText(OptionView view, String text, Integer textResId) {
        // A non-null string wins over the resource id. When both are null, the current description
        // is left unchanged.
        if(text != null) {
            view.setDesc(text, null);
        } else if (textResId != null) {
            view.setDesc(null, textResId);
        }
    }

    public static final void setOptionSelected(OptionView view, boolean selected) {
        view.setArrowVisible(selected);
    }
}
