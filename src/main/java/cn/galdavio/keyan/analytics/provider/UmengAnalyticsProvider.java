/*
 * Backs AnalyticsProvider with the Umeng SDK: preInit and init register the app key and the
 * channel from ChannelProvider, trackEvent forwards events to MobclickAgent, and onExit reports
 * process death. init also configures remote config with automatic updates off, so fetched values
 * take effect only through RemoteConfigListener.
 */
package cn.galdavio.keyan.analytics.provider;

import android.content.Context;

import cn.galdavio.keyan.AppApplication;
import cn.galdavio.keyan.R;
import cn.galdavio.keyan.common.wrap.ChannelProvider;
import cn.galdavio.keyan.analytics.EventParams;

import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;

public final class UmengAnalyticsProvider implements AnalyticsProvider {
  @Override
  public void preInit(Context context) {
    UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", ChannelProvider.INSTANCE.getChannel(context));
  }

  @Override
  public void onExit() {
    MobclickAgent.onKillProcess(AppApplication.Companion.getInstance());
  }

  @Override
  public void trackEvent(Context context, String eventName, EventParams event) {
    // With no params a plain event is sent; otherwise the params map goes along as event
    // attributes.
    if (event == null) MobclickAgent.onEvent(context, eventName);
    else MobclickAgent.onEventObject(context, eventName, event.getParams());
  }

  /** 初始化 */
  @Override
  public void init(Context context) {
    UMConfigure.setLogEnabled(false);
    // Remote config settings, defaults and the listener are all set up before UMConfigure.init
    // starts the SDK.
    UMRemoteConfig.getInstance()
      .setConfigSettings(new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(false).build());
    UMRemoteConfig.getInstance().setDefaults(R.xml.default_friday_config);
    UMRemoteConfig.getInstance().setOnNewConfigfecthed(new RemoteConfigListener());
    UMConfigure.init(context, "YOUR_UMENG_APP_KEY", ChannelProvider.INSTANCE.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, "");
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    UMConfigure.setProcessEvent(true);
    UMConfigure.setEncryptEnabled(true);
  }
}
