/*
 * Fans every analytics call out to a fixed list of providers, so callers talk to one singleton
 * instead of each backend. The list holds a single UmengAnalyticsProvider and is built once; each
 * method forwards its arguments unchanged, provider by provider in list order, adding no checks or
 * ordering of its own.
 */
package cn.galdavio.keyan.analytics;

import android.content.Context;

import cn.galdavio.keyan.analytics.provider.AnalyticsProvider;
import cn.galdavio.keyan.analytics.provider.UmengAnalyticsProvider;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AnalyticsHub implements AnalyticsProvider {

  public static final AnalyticsHub INSTANCE = new AnalyticsHub();

  private static final List<AnalyticsProvider> providers = CollectionsKt.listOf(new AnalyticsProvider[] {new UmengAnalyticsProvider()});

  private AnalyticsHub() {
  }

  @Override
  public void preInit(Context context) {
    for (AnalyticsProvider provider : providers) {
      provider.preInit(context);
    }
  }

  @Override
  public void init(Context context) {
    for (AnalyticsProvider provider : providers) {
      provider.init(context);
    }
  }

  @Override
  public void trackEvent(Context context, String eventName, EventParams event) {
    for (AnalyticsProvider provider : providers) {
      provider.trackEvent(context, eventName, event);
    }
  }

  @Override
  public void onExit() {
    for (AnalyticsProvider provider : providers) {
      provider.onExit();
    }
  }
}
