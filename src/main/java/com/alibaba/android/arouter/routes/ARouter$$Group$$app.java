/*
 * Registers the routes of the "app" group. loadInto fills a map that the caller supplies, keyed by
 * path, with one RouteMeta per destination. Each RouteMeta records the route type (activity or
 * fragment), the target class, the group name, a map from parameter names to integer type codes, a
 * priority of -1 and a final int value. The method only writes into the map, so the caller owns it
 * and must call loadInto before it looks up any path.
 */
package com.alibaba.android.arouter.routes;

import cn.galdavio.keyan.ui.module.main.MainActivity;
import cn.galdavio.keyan.ui.module.main.detail.NewsDetailActivity;
import cn.galdavio.keyan.ui.module.main.feeds.NewsListActivity;
import cn.galdavio.keyan.ui.module.main.feeds.NewsListFragment;
import cn.galdavio.keyan.ui.module.settings.SettingsActivity;
import cn.galdavio.keyan.ui.module.settings.feedback.FeedbackActivity;
import cn.galdavio.keyan.ui.module.settings.theme.ThemeActivity;
import cn.galdavio.keyan.ui.module.splash.SplashActivity;
import cn.galdavio.keyan.ui.module.user.like.LikeActivity;
import cn.galdavio.keyan.ui.module.user.like.LikeFragment;
import cn.galdavio.keyan.ui.module.user.login.LoginActivity;
import cn.galdavio.keyan.ui.module.user.profile.ProfileActivity;
import cn.galdavio.keyan.ui.module.webview.WebViewActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * Load routes to input
   *
   * @param routes input
   */
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // Each entry repeats its key as the path argument and names group "app", matching the /app/
    // prefix that every key here shares. Routes without parameters pass null rather than an empty
    // map, so code reading the parameter map must handle null.
    routes.put("/app/home", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/home", "app", null, -1, -2147483648));
    // Parameter maps use double-brace initialization: each is an anonymous HashMap subclass whose
    // initializer block runs the puts. Keys are the parameter names, such as news_id, and values
    // are integer type codes.
    routes.put("/app/news/detail", RouteMeta.build(RouteType.ACTIVITY, NewsDetailActivity.class, "/app/news/detail", "app", new HashMap<String, Integer>() {{put("news_id", 3); }}, -1, -2147483648));
    routes.put("/app/news/list", RouteMeta.build(RouteType.ACTIVITY, NewsListActivity.class, "/app/news/list", "app", new HashMap<String, Integer>() {{put("cate_id", 3); put("title", 8); }}, -1, -2147483648));
    routes.put("/app/news/list/fragment", RouteMeta.build(RouteType.FRAGMENT, NewsListFragment.class, "/app/news/list/fragment", "app", new HashMap<String, Integer>() {{put("banner_ids", 9); put("cate_id", 3); }}, -1, -2147483648));
    routes.put("/app/settings", RouteMeta.build(RouteType.ACTIVITY, SettingsActivity.class, "/app/settings", "app", null, -1, -2147483648));
    routes.put("/app/settings/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/app/settings/feedback", "app", null, -1, -2147483648));
    routes.put("/app/settings/theme", RouteMeta.build(RouteType.ACTIVITY, ThemeActivity.class, "/app/settings/theme", "app", null, -1, -2147483648));
    routes.put("/app/splash", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/app/splash", "app", null, -1, -2147483648));
    // Unlike the other entries, this one and /app/user/profile pass 2 as the last argument instead
    // of Integer.MIN_VALUE (-2147483648). Code that reads this value can therefore treat these two
    // routes differently.
    routes.put("/app/user/like", RouteMeta.build(RouteType.ACTIVITY, LikeActivity.class, "/app/user/like", "app", null, -1, 2));
    routes.put("/app/user/likelist", RouteMeta.build(RouteType.FRAGMENT, LikeFragment.class, "/app/user/likelist", "app", new HashMap<String, Integer>() {{put("type", 8); }}, -1, -2147483648));
    routes.put("/app/user/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/user/login", "app", new HashMap<String, Integer>() {{put("is_bind", 0); }}, -1, -2147483648));
    routes.put("/app/user/profile", RouteMeta.build(RouteType.ACTIVITY, ProfileActivity.class, "/app/user/profile", "app", null, -1, 2));
    routes.put("/app/web/browser", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/app/web/browser", "app", new HashMap<String, Integer>() {{put("is_show_title_bar", 0); put("url", 8); }}, -1, -2147483648));
  }
}
