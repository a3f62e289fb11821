/*
 * Inflates a title bar into itself and exposes its title text and four buttons through getters so
 * owners can configure them. setActionButton turns a button into a square, optionally tinted icon
 * and makes it visible. The click helpers attach either back navigation or a lambda handler.
 * setTitle both sets the text and forces the title visible.
 */
package cn.galdavio.keyan.ui.widget

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import cn.galdavio.keyan.R
import cn.galdavio.keyan.databinding.ButtonsBaseBinding

class TitleBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? =null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = DataBindingUtil.inflate<ButtonsBaseBinding>(LayoutInflater.from(context), R.layout.view_common_title_bar, this, true)

    /**
     * Each getter reads from the binding on access instead of caching the view.
     */
    val titleView: TextView get() = binding.messageText
    val startAction1View: Button get() = binding.firstButton
    val startAction2View: Button get() = binding.secondButton
    val endAction1View: Button get() = binding.thirdButton
    val endAction2View: Button get() = binding.fourthButton

    /**
     * Adapts a Kotlin lambda to View.OnClickListener; the cast throws if a click ever arrives with
     * a null view.
     */
    private class FunctionClickListener(private val listener: (View) -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener(v as View)
        }
    }

    /**
     * With SRC_IN, the tint colour replaces the background's colours while keeping its alpha
     * shape.
     */
    private fun tintView(view: View, color: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color))
        ViewCompat.setBackgroundTintMode(view, mode)
    }

    /**
     * Forces both sides to action_button_size so icon buttons are square whatever text sized them
     * before. requestLayout is needed because changing layoutParams fields in place does not
     * trigger a relayout.
     */
    private fun resetButton(button: Button) {
        button.text = null
        val buttonSize = resources.getDimensionPixelSize(R.dimen.action_button_size)
        button.layoutParams.width = buttonSize
        button.layoutParams.height = buttonSize
        button.requestLayout()
    }

    fun bindBackAction(target: Button) {
        // Casting context to Activity throws ClassCastException if this view was created with a
        // non-Activity context.
        target.setOnClickListener { (context as Activity).onBackPressed() }
    }

    /**
     * tintId is a colour resource id resolved through resources; null leaves the new background
     * untinted.
     */
    fun setActionButton(target: Button, backgroundId: Int, tintId: Int?) {
        resetButton(target)

        target.setBackgroundResource(backgroundId)
        tintId?.let {
            tintView(target, resources.getColor(it))
        }

        target.visibility = View.VISIBLE
    }

    /**
     * Takes a colour int rather than a resource id and leaves the tint mode unchanged.
     */
    fun setButtonTint(target: Button, colorValue: Int) {
        target.backgroundTintList = ColorStateList.valueOf(colorValue)
    }

    fun setClickListener(target: View, onClickListener: (View) -> Unit) {
        target.setOnClickListener(FunctionClickListener(onClickListener))
    }

    /**
     * Resolves the string and delegates so that visibility is handled in one overload.
     */
    fun setTitle(@StringRes titleId: Int) {
        val title = resources.getString(titleId)
        setTitle(title)
    }

    fun setTitleColor(@ColorInt titleColor: Int) {
        binding.messageText.setTextColor(titleColor)
    }

    fun setTitle(title : CharSequence) {
        binding.messageText.text = title
        binding.messageText.visibility = View.VISIBLE
    }
}
