/*
 * Lifecycle contract each analytics backend meets: setup through preInit and init, trackEvent per
 * event, and onExit for shutdown.
 */
package cn.galdavio.keyan.analytics.provider;

import android.content.Context;

import cn.galdavio.keyan.analytics.EventParams;

public interface AnalyticsProvider {
  void preInit(Context context);

  void init(Context context);

  void trackEvent(Context context, String eventName, EventParams event);

  void onExit();
}
