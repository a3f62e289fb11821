package cn.galdavio.keyan.ui.base.binding;

import cn.galdavio.keyan.ui.widget.OptionView;

public final class OptionViewKt {

    public static final void setOptionChecked(OptionView view, boolean checked) {
        OptionView.setArrowVisibleWithTint(view, checked, 0, 2, null);
    }

    /**
     * text takes precedence over textResId. When both are null the description is left unchanged.
     */
    public static final void setOptionText(OptionView view, String text, Integer textResId) {
        if(text != null) {
            OptionView.setDesc(view, text, null, 2, null);
        } else if (textResId != null) {
            OptionView.setDesc(view, null, textResId, 1, null);
        }
    }

    public static final void setOptionSelected(OptionView view, boolean selected) {
        view.setArrowVisible(selected);
    }
}
