/*
 * Template for OkHttpClients. It sets 30-second connect, read and write timeouts, lets the
 * subclass's configure add to or override them on the same builder, then builds.
 */
package cn.galdavio.keyan.network.base;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class BaseHttpClientFactory {
    public abstract OkHttpClient.Builder configure(OkHttpClient.Builder builder);

    public final OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(30L, unit);
        builder.readTimeout(30L, unit);
        builder.writeTimeout(30L, unit);
        OkHttpClient.Builder configured = configure(builder);
        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
        logging.level(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);
        // The logging interceptor is added after configure, so it runs after any interceptors the
        // subclass added.
        configured.addInterceptor(logging);
        return configured.build();
    }
}
