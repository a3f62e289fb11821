/*
 * The same retry and header setup as CachedClientConfig, but with no response cache. OkHttp's
 * built-in connection retry is turned off, so retries come from RetryInterceptor, which allows
 * two, ahead of HeaderInterceptor.
 */
package cn.galdavio.keyan.network.client;

import cn.galdavio.keyan.network.base.BaseHttpClientFactory;
import cn.galdavio.keyan.network.client.interceptor.HeaderInterceptor;
import cn.galdavio.keyan.network.client.interceptor.RetryInterceptor;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

public final class DefaultClientConfig extends BaseHttpClientFactory {
    @Override
    public OkHttpClient.Builder configure(OkHttpClient.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(new RetryInterceptor(2));
        builder.addInterceptor(new HeaderInterceptor());
        return builder;
    }
}
