/*
 * Stateless singleton that forwards to the RemoteConfig singleton. getApiUrl returns its gateway
 * and getApolloUrl its Apollo gateway, each fetched again on every call.
 */
package cn.galdavio.keyan.network.server;

import cn.galdavio.keyan.common.wrap.RemoteConfig;

public final class ServerUrlConfig {
    public static final ServerUrlConfig instance = new ServerUrlConfig();

    private ServerUrlConfig() {
    }

    public final String getApiUrl() {
        return RemoteConfig.Companion.getInstance().getGateway();
    }

    public final String getApolloUrl() {
        return RemoteConfig.Companion.getInstance().getApolloGateway();
    }
}
