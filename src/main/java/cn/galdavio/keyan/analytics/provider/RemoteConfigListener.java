/*
 * Drives the two-step remote config update: when a fetch completes it asks the SDK to activate the
 * values, and once they are active it has the app's RemoteConfig resync its gateway.
 */
package cn.galdavio.keyan.analytics.provider;

import app.log.AppLogger;

import cn.galdavio.keyan.common.wrap.RemoteConfig;

import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

public final class RemoteConfigListener implements OnConfigStatusChangedListener {
  RemoteConfigListener() {
  }

  @Override
  public void onFetchComplete() {
    AppLogger.INSTANCE.logInfo("===============参数更新啦");
    UMRemoteConfig.getInstance().activeFetchConfig();
  }

  @Override
  public void onActiveComplete() {
    AppLogger.INSTANCE.logInfo("===============参数生效啦");
    RemoteConfig.Companion.getInstance().syncGateway();
  }
}
