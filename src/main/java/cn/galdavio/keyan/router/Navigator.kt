/*
 * Wraps ARouter so screens and fragments are opened by route path in one place. init must run with
 * the Application before any other call, since every method goes through ARouter.getInstance().
 * Each method builds a postcard for a fixed path, attaches extras by key and navigates. The
 * profile and like screens are handed to navigationWithCheckLogin instead.
 */
package cn.galdavio.keyan.router

import android.app.Activity
import android.app.Application
import cn.galdavio.keyan.navigation.NavigationKt.navigationWithCheckLogin
import cn.galdavio.keyan.ui.module.main.feeds.NewsListFragment
import cn.galdavio.keyan.ui.module.user.like.LikeFragment
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 使用阿里路由跳转统一管理类
 */
object Navigator {
    fun init(application: Application) {
        ARouter.init(application)
    }

    fun inject(any: Any) {
        ARouter.getInstance().inject(any)
    }

    fun openSplash() {
        ARouter.getInstance().build("/app/splash").navigation()
    }

    fun openHome() {
        ARouter.getInstance().build("/app/home").navigation()
    }

    fun openSettings() {
        ARouter.getInstance().build("/app/settings").navigation()
    }

    fun openThemeSettings() {
        ARouter.getInstance().build("/app/settings/theme").navigation()
    }

    fun openFeedback() {
        ARouter.getInstance().build("/app/settings/feedback").navigation()
    }

    fun openLogin(isBind: Boolean = false) {
        ARouter.getInstance().build("/app/user/login")
            .withBoolean("is_bind", isBind)
            .navigation()
    }

    /**
     * Instead of navigating directly, hands the postcard, this activity and request code 1001 to
     * navigationWithCheckLogin.
     */
    fun openProfile(activity: Activity) {
        ARouter.getInstance().build("/app/user/profile")
            .let { navigationWithCheckLogin(it, activity, 1001, null, null) }
    }

    fun openLike(activity: Activity) {
        ARouter.getInstance().build("/app/user/like")
            .let { navigationWithCheckLogin(it, activity, 1001, null, null) }
    }

    /**
     * Here navigation() returns an object instead of starting a screen; the cast requires a
     * LikeFragment and throws on anything else, including null.
     */
    fun getLikeFragment(type: String): LikeFragment {
        return ARouter.getInstance().build("/app/user/likelist")
            .withString("type", type)
            .navigation() as LikeFragment
    }

    fun openNewsList(cateId: Int, title: String) {
        ARouter.getInstance().build("/app/news/list").withInt("cate_id", cateId)
            .withString("title", title)
            .navigation()
    }

    fun getNewsListFragment(cateId: Int, bannerIds: ArrayList<Int>? = null): NewsListFragment {
        return ARouter.getInstance().build("/app/news/list/fragment")
            .withInt("cate_id", cateId)
            .apply {
                // Returning early from apply still yields the postcard, so a null bannerIds just
                // omits the banner_ids extra.
                bannerIds ?: return@apply
                withIntegerArrayList("banner_ids", bannerIds)
            }
            .navigation() as NewsListFragment
    }

    fun openNewsDetail(newsId: Int) {
        ARouter.getInstance().build("/app/news/detail").withInt("news_id", newsId)
            .navigation()
    }

    fun openWebBrowser(url: String, showTitleBar: Boolean = true) {
        ARouter.getInstance().build("/app/web/browser").withString("url", url)
            .withBoolean("is_show_title_bar", showTitleBar)
            .navigation()
    }

    /**
     * Loads a bundled asset page through the browser route, with the title bar shown by default.
     */
    fun openPrivacyPolicy() {
        openWebBrowser("file:///android_asset/html/privacy.html")
    }
}
