/*
 * Covers an activity's window with a full-size panel. While work is pending, the panel plays a
 * Lottie animation with an optional caption; after a failure, it shows a card with a message and a
 * second animation instead. The companion's show finds the panel on the decor view by a fixed id,
 * adding one only when none is found, so repeated calls reuse the same view. showLoading,
 * showFailed and hide each rewrite the same child views and record the outcome in state, so the
 * last call decides what is visible, and isFailed reads that state.
 */
package cn.galdavio.keyan.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.ColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import cn.galdavio.keyan.R
import cn.galdavio.keyan.databinding.LottieCardBaseBinding
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback

class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
        companion object {
        /**
         * Passes compact as false, so this entry point always gets the non-compact layout: the
         * divider is shown, the animation takes 12.8% of the width and the caption is 12sp.
         */
        fun show(activity: Activity, sequence: CharSequence? = null, @StringRes messageResId: Int = 0, clickable: Boolean = false) {
            showInternal(activity, sequence, messageResId, false, clickable)
        }

        /**
         * Returns null instead of casting when the decor view is some other view type, which turns
         * showInternal into a no-op.
         */
        private fun getDecorFrameLayout(activity: Activity): FrameLayout? {
            return if (activity.window.decorView is FrameLayout) activity.window.decorView as FrameLayout else null
        }

        private fun showInternal(activity: Activity, sequence: CharSequence?, @StringRes messageResId: Int, compact: Boolean, clickable: Boolean) {
            getDecorFrameLayout(activity)?.let {
                // Looking up the fixed id first lets a second show call update the existing
                // overlay instead of stacking another one on top.
                val loadingView = it.findViewById<LoadingView>(R.id.loading_view_for_activity)
                if (loadingView != null) {
                    loadingView.showLoading(sequence = sequence, messageResId = messageResId, compact = compact, clickable = clickable)
                }
                else {
                    val newLoadingView = LoadingView(activity)
                    newLoadingView.id = R.id.loading_view_for_activity
                    newLoadingView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // The new view starts GONE (see init) and is appended last, so it draws above
                    // the content only once the posted task below calls showLoading.
                    it.addView(newLoadingView)

                    // Show once the freshly added view has been attached
                    newLoadingView.post(LoadingShowTask(view = newLoadingView, sequence = sequence, messageResId = messageResId, compact = compact, clickable = clickable))
                }
            }
        }

        /**
         * Holds the arguments so that the deferred showLoading call uses exactly the values given
         * to showInternal.
         */
        private class LoadingShowTask(private val view: LoadingView, private val sequence: CharSequence?, @StringRes private val messageResId: Int, private val compact: Boolean, private val clickable : Boolean): Runnable {
            override fun run() {
                view.showLoading(sequence = sequence, messageResId = messageResId, compact = compact, clickable = clickable)
            }
        }
    }

    enum class LoadingState {
        LOADING,
        HIDE,
        FAILED
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this FrameLayout; the
     * binding is the only handle to them.
     */
    private val binding = DataBindingUtil.inflate<LottieCardBaseBinding>(LayoutInflater.from(context), R.layout.view_loading, this, true)
    private var state: LoadingState = LoadingState.HIDE

    init {
        // Visible in the layout editor so previews show the content; at runtime the view stays
        // hidden until a show method runs.
        visibility = if (isInEditMode) View.VISIBLE else View.GONE
    }

    private fun setColorFilter(color: Int) {
        val filterColor = context.resources.getColor(color)
        val colorFilter = SimpleColorFilter(filterColor)
        val keyPath = KeyPath("**")
        binding.animationView.addValueCallback<ColorFilter>(keyPath, LottieProperty.COLOR_FILTER, LottieValueCallback(colorFilter))
    }

    /**
     * Clears the caption so a later showLoading without text cannot show stale text; the card's
     * message is left as is because showFailed always overwrites it.
     */
    fun hide() {
        binding.animationView.cancelAnimation()
        visibility = View.GONE
        binding.titleText.text = null
        binding.titleText.visibility = View.GONE
        binding.cardView.visibility = View.GONE
        // The !! throws a NullPointerException if the card has no child with this id.
        binding.cardView.findViewById<LottieAnimationView>(R.id.empty_animation_view)!!.cancelAnimation()
        state = LoadingState.HIDE
    }

    fun isFailed(): Boolean {
        return state == LoadingState.FAILED
    }

    /**
     * compact=true gives the animation 19.2% of the width, a 14sp caption and no divider;
     * compact=false gives 12.8%, 12sp and a visible divider.
     */
    fun showLoading(sequence: CharSequence? = null, @StringRes messageResId: Int = 0, compact: Boolean = false, clickable: Boolean = false) {
        isClickable = clickable
        binding.dividerView.visibility = if (!compact) View.VISIBLE else View.GONE

        if (compact) {
            (binding.animationView.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.192f
            binding.titleText.textSize = 14f
        } else {
            (binding.animationView.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = 0.128f
            binding.titleText.textSize = 12f
        }

        // showFailed hides the animation, so it is shown again here.
        binding.animationView.visibility = View.VISIBLE
        // Skips playAnimation while the animation is already running, so repeated showLoading
        // calls do not start it again.
        if (!binding.animationView.isAnimating) {
            binding.animationView.playAnimation()
        }

        // A non-empty sequence wins over messageResId, and 0 means no resource. For example,
        // sequence "" with a valid id shows the resource text, while null with 0 hides the
        // caption.
        if (sequence.isNullOrEmpty()) {
            if (messageResId != 0) {
                binding.titleText.setText(messageResId)
                binding.titleText.visibility = View.VISIBLE
            } else {
                binding.titleText.text = null
                binding.titleText.visibility = View.GONE
            }
        } else {
            binding.titleText.text = sequence
            binding.titleText.visibility = View.VISIBLE
        }
        // Hides the failure card in case the previous state was FAILED.
        binding.cardView.visibility = View.GONE

        visibility = View.VISIBLE
        state = LoadingState.LOADING
    }

    /**
     * clickable defaults to true here, unlike showLoading; a clickable overlay consumes touches,
     * so the content underneath stops receiving them.
     */
    fun showFailed(sequence: CharSequence? = null, @StringRes messageResId: Int = 0, clickable: Boolean = true) {
        isClickable = clickable
        binding.dividerView.visibility = View.GONE
        binding.animationView.visibility = View.GONE
        binding.titleText.visibility = View.GONE

        binding.cardView.visibility = View.VISIBLE
        val messageText: TextView = binding.cardView.findViewById(R.id.empty_message_text)!!
        val emptyView: LottieAnimationView = binding.cardView.findViewById(R.id.empty_animation_view)!!

        if (sequence.isNullOrEmpty()) {
            if (messageResId != 0) {
                messageText.setText(messageResId)
                messageText.visibility = View.VISIBLE
            } else {
                messageText.text = ""
                messageText.visibility = View.GONE
            }
        } else {
            messageText.text = sequence
            messageText.visibility = View.VISIBLE
        }

        if (!emptyView.isAnimating) {
            emptyView.playAnimation()
        }

        visibility = View.VISIBLE
        state = LoadingState.FAILED
    }
}
