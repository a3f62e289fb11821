/*
 * Lazily created singleton module for the gateway URL. Its URL provider returns ServerUrlConfig's
 * API URL and its client comes from CachedClientConfig, which adds a response disk cache. Obtain
 * it through Companion.getInstance, which creates it on first use.
 */
package cn.galdavio.keyan.network.module;

import cn.galdavio.keyan.network.base.BaseNetworkModule;
import cn.galdavio.keyan.network.base.BaseUrlProvider;
import cn.galdavio.keyan.network.client.CachedClientConfig;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

public final class CacheNetworkModule extends BaseNetworkModule {
    private static CacheNetworkModule instance;
    public static final CacheNetworkModuleCompanion Companion = new CacheNetworkModuleCompanion();
    private final CachedClientConfig clientBuilder = new CachedClientConfig();

    public static final CacheNetworkModule getInstance() {
        return instance;
    }

    public static final void setInstance(CacheNetworkModule instance) {
        CacheNetworkModule.instance = instance;
    }

    public static final class CacheNetworkModuleCompanion {
        private CacheNetworkModuleCompanion() {
        }

        public final CacheNetworkModule getInstance() {
            // The second null check inside the class lock stops two threads that both saw null
            // from each creating an instance.
            if (CacheNetworkModule.getInstance() == null) {
                synchronized (CacheNetworkModule.class) {
                    if (CacheNetworkModule.getInstance() == null) {
                        CacheNetworkModule.setInstance(new CacheNetworkModule());
                    }
                }
            }
            CacheNetworkModule instance = CacheNetworkModule.getInstance();
            Intrinsics.checkNotNull(instance);
            return instance;
        }
    }

    @Override
    public BaseUrlProvider getBaseUrlProvider() {
        // Returns a fresh provider per call, so the gateway URL is read at the time of use.
        return new CacheUrlProvider();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        // A new OkHttpClient per call, each with its own Cache object over the same directory.
        return this.clientBuilder.createOkHttpClient();
    }
}
