/*
 * Builds a Retrofit instance with Gson conversion and an Apollo GraphQL client with a disk HTTP
 * cache, both from the subclass's URL provider and OkHttpClient. Each create call invokes the
 * abstract getters again, so it picks up the URL and client current at that moment.
 */
package cn.galdavio.keyan.network.base;

import cn.galdavio.keyan.AppApplication;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public abstract class BaseNetworkModule {
    public abstract BaseUrlProvider getBaseUrlProvider();

    public abstract OkHttpClient getOkHttpClient();

    public final Retrofit createRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit rejects a base URL whose path doesn't end in '/' with an
        // IllegalArgumentException.
        builder.baseUrl(getBaseUrlProvider().getBaseUrl());
        builder.client(getOkHttpClient());
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        Intrinsics.checkNotNullExpressionValue(retrofit, "Retrofit.Builder()\n     …e())\n            .build()");
        return retrofit;
    }

    public final com.apollographql.apollo.ApolloClient createApolloClient() {
        com.apollographql.apollo.ApolloClient.Builder builder = com.apollographql.apollo.ApolloClient.builder();
        builder.serverUrl(getBaseUrlProvider().getBaseUrl());
        // 10485760 bytes is 10 MiB, stored under apolloCache in the app's cache directory.
        builder.httpCache(new com.apollographql.apollo.cache.http.ApolloHttpCache(new com.apollographql.apollo.cache.http.DiskLruHttpCacheStore(new File(AppApplication.Companion.getInstance().getCacheDir(), "apolloCache"), 10485760L)));
        // The network is tried first, and this cache is read when the network fails.
        builder.defaultHttpCachePolicy(com.apollographql.apollo.api.cache.http.HttpCachePolicy.NETWORK_FIRST);
        builder.okHttpClient(getOkHttpClient());
        com.apollographql.apollo.ApolloClient client = builder.build();
        Intrinsics.checkNotNullExpressionValue(client, "ApolloClient.builder()\n …t())\n            .build()");
        return client;
    }
}
