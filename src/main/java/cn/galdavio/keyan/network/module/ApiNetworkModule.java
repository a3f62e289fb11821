/*
 * Lazily created singleton module for the Apollo endpoint. Its URL provider returns
 * ServerUrlConfig's Apollo URL and its client comes from DefaultClientConfig. Callers should go
 * through Companion.getInstance, which creates the instance on first use.
 */
package cn.galdavio.keyan.network.module;

import cn.galdavio.keyan.network.base.BaseNetworkModule;
import cn.galdavio.keyan.network.base.BaseUrlProvider;
import cn.galdavio.keyan.network.client.DefaultClientConfig;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

public final class ApiNetworkModule extends BaseNetworkModule {
    private static ApiNetworkModule instance;
    public static final ApiNetworkModuleCompanion Companion = new ApiNetworkModuleCompanion();
    private final DefaultClientConfig clientBuilder = new DefaultClientConfig();

    public static final ApiNetworkModule getInstance() {
        return instance;
    }

    public static final void setInstance(ApiNetworkModule instance) {
        ApiNetworkModule.instance = instance;
    }

    public static final class ApiNetworkModuleCompanion {
        private ApiNetworkModuleCompanion() {
        }

        public final ApiNetworkModule getInstance() {
            // Double-checked: the inner null test under the class lock stops two racing threads
            // from each creating a module.
            if (ApiNetworkModule.getInstance() == null) {
                synchronized (ApiNetworkModule.class) {
                    if (ApiNetworkModule.getInstance() == null) {
                        ApiNetworkModule.setInstance(new ApiNetworkModule());
                    }
                }
            }
            ApiNetworkModule instance = ApiNetworkModule.getInstance();
            Intrinsics.checkNotNull(instance);
            return instance;
        }
    }

    @Override
    public BaseUrlProvider getBaseUrlProvider() {
        // A new stateless provider on each call, so the URL is looked up live.
        return new ApiUrlProvider();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        // Builds a new OkHttpClient on each call, so every createRetrofit or createApolloClient
        // gets its own client.
        return this.clientBuilder.createOkHttpClient();
    }
}
