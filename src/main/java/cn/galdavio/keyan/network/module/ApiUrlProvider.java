package cn.galdavio.keyan.network.module;

import cn.galdavio.keyan.network.base.BaseUrlProvider;
import cn.galdavio.keyan.network.server.ServerUrlConfig;

/**
 * Returns ServerUrlConfig's Apollo URL, which is RemoteConfig's Apollo gateway, read on each
 * call.
 */
public final class ApiUrlProvider implements BaseUrlProvider {
    ApiUrlProvider() {
    }

    @Override
    public String getBaseUrl() {
        return ServerUrlConfig.instance.getApolloUrl();
    }
}
