/*
 * Client settings with an on-disk response cache. OkHttp's own connection-failure retry is off, so
 * RetryInterceptor(2) allows up to two retries on IOException. RetryInterceptor is added before
 * HeaderInterceptor, so each retry passes through the header step again.
 */
package cn.galdavio.keyan.network.client;

import cn.galdavio.keyan.AppApplication;
import cn.galdavio.keyan.network.base.BaseHttpClientFactory;
import cn.galdavio.keyan.network.client.interceptor.HeaderInterceptor;
import cn.galdavio.keyan.network.client.interceptor.RetryInterceptor;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Cache;

public final class CachedClientConfig extends BaseHttpClientFactory {
    @Override
    public OkHttpClient.Builder configure(OkHttpClient.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(new RetryInterceptor(2));
        builder.addInterceptor(new HeaderInterceptor());
        builder.cache(createCache());
        return builder;
    }

    public Cache createCache() {
        // 10 MiB under response in the external cache directory; each call creates a new Cache.
        return new Cache(new File(AppApplication.Companion.getInstance().getExternalCacheDir(), "response"), 10485760L);
    }
}
