/*
 * A bar view that inflates the news action-bar layout into itself. Its setters route click
 * listeners to the first, second and third images and to the root layout, and also set the collect
 * image's selected state and a comment-count label.
 */
package cn.galdavio.keyan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.databinding.ConstraintItemBinding;

public final class CommentBarView extends FrameLayout {

    private ConstraintItemBinding binding;

    public CommentBarView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Passing attachToParent as true makes the inflated root a child of this FrameLayout.
        // Every setter depends on binding, which is assigned here before any of them can run.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_news_action_bar, this, true);
    }

    public CommentBarView(Context context) {
        this(context, null, 0);
    }

    public final void setOnBackClick(View.OnClickListener onClickListener) {
        binding.firstImage.setOnClickListener(onClickListener);
    }

    public final void setOnCollectClick(View.OnClickListener onClickListener) {
        binding.secondImage.setOnClickListener(onClickListener);
    }

    public final void setOnCommentClick(View.OnClickListener onClickListener) {
        binding.rootLayout.setOnClickListener(onClickListener);
    }

    /**
     * This only sets the selected state; any change in look comes from the image's own drawable.
     */
    public final void setOnCollectSelect(boolean selected) {
        binding.secondImage.setSelected(selected);
    }

    public final void setOnShareClick(View.OnClickListener onClickListener) {
        binding.thirdImage.setOnClickListener(onClickListener);
    }

    /**
     * The label is hidden for zero or negative counts, and counts above 99 read 99+, e.g. 150
     * shows 99+ and 42 shows 42. The text is updated even while hidden, so it is current when
     * shown again.
     */
    public final void setCommentCount(int count) {
        binding.titleText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        binding.titleText.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
