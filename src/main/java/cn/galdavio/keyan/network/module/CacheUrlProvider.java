/*
 * Returns ServerUrlConfig's API URL, which is RemoteConfig's gateway, read on every call with no
 * caching here.
 */
package cn.galdavio.keyan.network.module;

import cn.galdavio.keyan.network.base.BaseUrlProvider;
import cn.galdavio.keyan.network.server.ServerUrlConfig;

public final class CacheUrlProvider implements BaseUrlProvider {
    CacheUrlProvider() {
    }

    @Override
    public String getBaseUrl() {
        return ServerUrlConfig.instance.getApiUrl();
    }
}
