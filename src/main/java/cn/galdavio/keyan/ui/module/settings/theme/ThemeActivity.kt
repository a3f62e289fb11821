/*
 * Lets the user pick follow-system, always-dark or always-light theme, and animates the change.
 * Clicks hand a mode to the ViewModel, and each mode emitted by its modeLiveData goes to
 * applyTheme. When the pick changes whether the screen is dark, three 500 ms color animations run
 * together on the root background, the option rows and the title bar. The mode is stored only when
 * the background animation ends. Otherwise the mode is stored and applied at once.
 */
package cn.galdavio.keyan.ui.module.settings.theme

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import cn.galdavio.keyan.R
import cn.galdavio.keyan.darkmode.DarkModeManager
import cn.galdavio.keyan.darkmode.ThemeMode
import cn.galdavio.keyan.databinding.ThemeBaseBinding
import cn.galdavio.keyan.ui.base.activity.BaseVMActivity
import cn.galdavio.keyan.ui.widget.TitleBarView
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import kotlin.jvm.internal.Ref

@Route(path = "/app/settings/theme")
class ThemeActivity : BaseVMActivity<ThemeBaseBinding, ThemeViewModel>(R.layout.activity_theme, 3) {

    override fun createViewModel(): ThemeViewModel = ThemeViewModel()

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_content)
            .init()
    }

    override fun initViews() {
        // observe(this) ties delivery to this activity's lifecycle, so modes arrive only while the
        // screen is active.
        viewModel.modeLiveData.observe(this) { mode ->
            applyTheme(mode)
        }
    }

    private fun applyTheme(mode: ThemeMode) {
        val themeConfig = DarkModeManager.provider.obtain(this)
        // before and after give the dark state of the stored mode and of the requested one; if
        // both are the same, such as both dark, no animation runs.
        val before = themeConfig.isDarkForMode(themeConfig.mode)
        val after = themeConfig.isDarkForMode(mode)
        if (before != after) {
            // The background goes from black to white when leaving dark, or from white to black
            // when entering it; ofArgb interpolates per channel, so the midpoints are greys.
            val colorAnim = ObjectAnimator.ofArgb(
                binding.rootLayout,
                "backgroundColor",
                (if (before) 0xFF000000 else 0xFFFFFFFF).toInt(),
                (if (before) 0xFFFFFFFF else 0xFF000000).toInt()
            )
            colorAnim.duration = 500
            colorAnim.addListener(object : Animator.AnimatorListener {

                override fun onAnimationStart(animation: Animator) {}

                // With before true the new background is light, so statusBarDarkFont(before) picks
                // dark status bar icons for it, and the reverse when entering dark.
                override fun onAnimationEnd(animation: Animator) {
                    themeConfig.mode = mode
                    ImmersionBar.with(this@ThemeActivity)
                        .statusBarDarkFont(before, 0.2f)
                        .init()

                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            // The option rows move between the two greys in the same direction as the background;
            // on each frame, all three rows get the new arrow tint and name color.
            val optionColorAnim = ValueAnimator.ofArgb(
                (if (before) 0xFFC9CBD3 else 0xFF414450).toInt(),
                (if (before) 0xFF414450 else 0xFFC9CBD3).toInt()
            )
            optionColorAnim.duration = 500
            // Mutable holder that the update listener captures, so it can write and read the
            // current frame's color.
            val curColor: Ref.IntRef = Ref.IntRef()
            optionColorAnim.addUpdateListener(ValueAnimator.AnimatorUpdateListener { valueAnimator ->
                // 获取渐变后的颜色值
                curColor.element = valueAnimator.getAnimatedValue() as Int
                binding.apply {
                    optionTwo.setArrowVisibleWithTint(optionTwo.isArrowVisible, curColor.element)
                    optionTwo.setNameColor(curColor.element)
                    optionThree.setArrowVisibleWithTint(optionThree.isArrowVisible, curColor.element)
                    optionThree.setNameColor(curColor.element)
                    optionOne.setArrowVisibleWithTint(optionOne.isArrowVisible, curColor.element)
                    optionOne.setNameColor(curColor.element)
                }
            })


            val titleBarColorAnim = ValueAnimator.ofArgb(
                (if (before) 0xFFF2F3F5 else 0xFF1D1D1F).toInt(),
                (if (before) 0xFF1D1D1F else 0xFFF2F3F5).toInt()
            )
            titleBarColorAnim.duration = 500
            val titleBarColor: Ref.IntRef = Ref.IntRef()

            // Without a title bar, this animator still runs but has no listener attached.
            getTitleBarView()?.run {
                this as TitleBarView
                titleBarColorAnim.addUpdateListener(
                    TitleBarColorListener(
                        this,
                        titleBarColorAnim,
                        titleBarColor
                    )
                )
            }


            // All three start in the same frame with equal durations, so the colors stay in step.
            colorAnim.start()
            optionColorAnim.start()
            titleBarColorAnim.start()

        } else {
            // Dark state does not change, so the mode is stored and applied right away without
            // animation.
            themeConfig.mode = mode
            themeConfig.applyCurrentMode()
        }
    }

    /**
     * On each frame, tints the title bar's start button and title text with the animated color.
     */
    private class TitleBarColorListener(
        private val titleBar: View,
        animator: ValueAnimator,
        private val curColor: Ref.IntRef
    ) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator) {
            curColor.element = animation.animatedValue as Int
            (titleBar as TitleBarView).apply {
                setButtonTint(startAction1View, curColor.element)
                setTitleColor(curColor.element)
            }
        }
    }

    /**
     * Each handler maps its option to one ThemeMode and passes it to the ViewModel.
     */
    fun clickFollow(v: View) {
        viewModel.setMode(ThemeMode.MODE_FOLLOW_SYSTEM)
    }

    fun clickDark(v: View) {
        viewModel.setMode(ThemeMode.MODE_ALWAYS_ON)
    }

    fun clickLight(v: View) {
        viewModel.setMode(ThemeMode.MODE_ALWAYS_OFF)
    }
}
