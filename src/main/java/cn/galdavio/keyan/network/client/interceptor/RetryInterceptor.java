package cn.galdavio.keyan.network.client.interceptor;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;
import okhttp3.Interceptor;

/**
 * Repeats a request after an IOException, counting attempts per URL string. Concurrent calls to
 * one URL share a counter. With maxRetries 2, a URL gets at most three attempts.
 */
public final class RetryInterceptor implements Interceptor {
    private final int maxRetries;
    private final ConcurrentHashMap<String, Integer> retryCounts;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
        this.retryCounts = new ConcurrentHashMap<>();
    }

    private final void removeCount(String str) {
        this.retryCounts.remove(str);
    }

    private final int getCount(String str) {
        Integer num = this.retryCounts.get(str);
        return num != null ? num : 0;
    }

    /**
     * A missing key is first seeded with 0 and then raised, so the first attempt stores 1.
     */
    private final void incrementCount(String str) {
        if (!this.retryCounts.containsKey(str)) {
            this.retryCounts.put(str, 0);
        }
        ConcurrentHashMap<String, Integer> concurrentHashMap = this.retryCounts;
        Integer num = concurrentHashMap.get(str);
        int i = 0;
        if (num != null) {
            i = num + 1;
        }
        concurrentHashMap.put(str, Integer.valueOf(i));
    }

    private final boolean shouldRetry(String str) {
        // With maxRetries 2, counts 1 and 2 retry, and the failure at count 3 is rethrown.
        return getCount(str) <= this.maxRetries;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        String str = chain.request().url().toString();
        try {
            incrementCount(str);
            Response response = chain.proceed(chain.request());
            removeCount(str);
            return response;
        } catch (Exception e) {
            // only an IOException is retried; anything else is rethrown unchanged
            if (!(e instanceof IOException)) {
                throw e;
            }
            if (!shouldRetry(str)) {
                removeCount(str);
                throw e;
            }
            // This recursion reuses the same chain. The counter is cleared only on success or on
            // the final rethrow.
            return intercept(chain);
        }
    }
}
