// Stand-in for framework.base.common.http.client.HttpClientProvider, a framework module no registry serves.
package framework.base.common.http.client;

import okhttp3.OkHttpClient;

/** Hands out one shared OkHttp client. */
public final class HttpClientProvider {
    private static OkHttpClient client;

    private HttpClientProvider() {
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
