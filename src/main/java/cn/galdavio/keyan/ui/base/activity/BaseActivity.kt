/*
 * Abstract activity base that runs a fixed startup sequence in onCreate: it sets the orientation
 * before super.onCreate, stores itself as context and mActivity, passes the launch intent to
 * handleIntent, then sets up the action bar, content layout, system bars, views and initial data,
 * and ends with onPostInit. Subclasses change behavior by overriding these hooks, and initViews is
 * the only one they must supply. The action bar either carries a custom title view that fills it,
 * or the window title feature is removed. System bar icon colors follow the dark mode state and
 * are applied again on every resume, and logged events go to the shared analytics hub.
 */
package cn.galdavio.keyan.ui.base.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import app.log.AppLogger
import cn.galdavio.keyan.R
import cn.galdavio.keyan.analytics.AnalyticsHub
import cn.galdavio.keyan.analytics.EventListener
import cn.galdavio.keyan.analytics.EventParams
import cn.galdavio.keyan.darkmode.DarkModeManager
import cn.galdavio.keyan.ui.widget.TitleBarView
import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity(private val layoutId: Int) : AppCompatActivity(), EventListener {
    lateinit var context: Context
    lateinit var mActivity: Activity

    open fun useTitleBar(): Boolean {
        return true
    }

    open fun getDefaultOrientation() = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    open fun handleIntent(intent: Intent) {
    }

    /**
     * Must run before initLayout, because a window feature can only be requested before content is
     * set; onCreate calls it first for this reason.
     */
    private fun initActionBar() {
        if (!useTitleBar()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        } else supportActionBar?.let { actionBar ->
            val titleBar = createTitleBar()
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayUseLogoEnabled(false)
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setCustomView(
                    titleBar,
                    ActionBar.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            )

            // configureTitleBar casts the custom view to TitleBarView, so it is called only when
            // createTitleBar returned one.
            if (titleBar is TitleBarView) {
                configureTitleBar()
            }
        }
    }

    open fun configureTitleBar() {
        getTitleBarView()?.let { view ->
            val titleBarView = view as TitleBarView
            titleBarView.setActionButton(titleBarView.startAction1View, R.drawable.ic_arrow_back_white_24dp, R.color.color_theme)
            titleBarView.bindBackAction(titleBarView.startAction1View)
            // The title comes from the activity's manifest label. labelRes is 0 when no label
            // resource is set, and then the title is left unchanged.
            try {
                val info = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
                val resId = info.labelRes
                if (resId != 0) {
                    titleBarView.setTitle(resId)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                AppLogger.INSTANCE.logError(e, "")
            }
        }
    }

    open fun getTitleBarView(): View? {
        return supportActionBar?.customView
    }

    open fun initLayout() {
        setContentView(layoutId)
    }

    open fun fetchInitializationData() {
    }

    abstract fun initViews()

    open fun initImmersionBar() {
        ImmersionBar.with(this).run {
            // Dark icons and dark status bar text are used only when the current mode is not dark,
            // which keeps them readable against the bar color.
            navigationBarDarkIcon(!DarkModeManager.provider.obtain(this@BaseActivity.context).run { isDarkForMode(mode) })
            statusBarDarkFont(!DarkModeManager.provider.obtain(this@BaseActivity.context).run { isDarkForMode(mode) }, 0.2f)
            statusBarColor(R.color.color_primary_dark)
            supportActionBar(useTitleBar())
            init()
        }
    }

    open fun createTitleBar(): View {
        return TitleBarView(mActivity)
    }

    override fun logEvent(eventName: String, params: EventParams?) {
        AnalyticsHub.INSTANCE.trackEvent(this, eventName, params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is requested before super.onCreate so the activity starts in it instead
        // of rotating after creation.
        requestedOrientation = getDefaultOrientation()
        super.onCreate(savedInstanceState)

        // These must be set before the init hooks below, because initImmersionBar reads context
        // and createTitleBar reads mActivity.
        context = this
        mActivity = this

        handleIntent(intent)

        initActionBar()
        initLayout()
        initImmersionBar()
        initViews()
        fetchInitializationData()
        onPostInit()
    }

    open fun onPostInit() {
    }

    override fun onResume() {
        super.onResume()
        // The dark mode is applied first and the bar colors second, so a mode change made while
        // the activity was paused shows up when it returns.
        DarkModeManager.provider.obtain(this).applyCurrentMode()
        initImmersionBar()
    }

    /**
     * Keeps the custom title bar in step with the platform title; a null title is shown as empty
     * text.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        getTitleBarView()?.let {
            if (it is TitleBarView) {
                it.setTitle(title ?: "")
            }
        }
    }
}
