/*
 * Retries a request after an IOException by calling intercept again recursively, counting attempts
 * per URL in a shared map. Each attempt increments the URL's count before proceeding. Success, or
 * giving up after an IOException, removes the entry.
 */
package cn.galdavio.keyan.network.client.interceptor;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;
import okhttp3.Interceptor;

public final class RetryInterceptor implements Interceptor {
    private final int maxRetries;
    /**
     * Keyed by the full URL string, so concurrent calls to the same URL share one counter.
     */
    private final ConcurrentHashMap<String, Integer> retryCounts;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
        this.retryCounts = new ConcurrentHashMap<>();
    }

    private final void removeCount(String url) {
        this.retryCounts.remove(url);
    }

    private final int getCount(String url) {
        Integer count = this.retryCounts.get(url);
        return count != null ? count : 0;
    }

    private final void incrementCount(String url) {
        if (!this.retryCounts.containsKey(url)) {
            this.retryCounts.put(url, 0);
        }
        Integer current = this.retryCounts.get(url);
        int count = 0;
        if (current != null) {
            count = current + 1;
        }
        this.retryCounts.put(url, count);
    }

    private final boolean shouldRetry(String url) {
        // With maxRetries 2 the counts go 1, 2, 3 across attempts. Failures at 1 and 2 retry and a
        // failure at 3 gives up, so there are three attempts in total.
        return getCount(url) <= this.maxRetries;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        String url = chain.request().url().toString();
        try {
            incrementCount(url);
            Response response = chain.proceed(chain.request());
            removeCount(url);
            return response;
        } catch (Exception e) {
            // only an IOException is retried; anything else is rethrown unchanged
            if (!(e instanceof IOException)) {
                throw e;
            }
            if (!shouldRetry(url)) {
                removeCount(url);
                throw e;
            }
            return intercept(chain);
        }
    }
}
