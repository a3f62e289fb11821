/*
 * Adds the app's identifying headers to each outgoing request. When NoHeaderChecker flags a
 * request, the NoHeaders marker is stripped and the request goes out with nothing added. Otherwise
 * the interceptor sends device id, client type, app version, locale language tag, channel and
 * bearer token, all read fresh for every request.
 */
package cn.galdavio.keyan.network.client.interceptor;

import cn.galdavio.keyan.AppApplication;
import cn.galdavio.keyan.BuildConfig;
import cn.galdavio.keyan.a.headers.NoHeaderChecker;
import cn.galdavio.keyan.a.util.DeviceIdentifier;
import cn.galdavio.keyan.common.wrap.ChannelProvider;
import cn.galdavio.keyan.common.wrap.UserLoader;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

public final class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        if (NoHeaderChecker.INSTANCE.hasNoHeaders(request)) {
            Request.Builder builder = request.newBuilder();
            builder.removeHeader("NoHeaders");
            return chain.proceed(builder.build());
        }
        ChannelProvider provider = ChannelProvider.INSTANCE;
        AppApplication.Companion companion = AppApplication.Companion;
        CharSequence sequence = provider.getChannel(companion.getInstance());
        // A null or empty channel falls back to "release".
        Map<String, Object> map = MapsKt.hashMapOf(new Pair<>("ClientSn", DeviceIdentifier.INSTANCE.getDeviceId(companion.getInstance())), new Pair<>("ClientType", "Android"), new Pair<>("Version", BuildConfig.VERSION_NAME), new Pair<>("Language", Locale.getDefault().toLanguageTag()), new Pair<>("Channel", sequence == null || sequence.length() == 0 ? "release" : sequence), new Pair<>("Authorization", "Bearer " + UserLoader.Companion.getInstance().getToken()));
        Request.Builder headersBuilder = request.newBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String name = entry.getKey();
            Object value = entry.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "it.value");
            // addHeader appends rather than replaces, so a same-named header already on the
            // request is kept alongside. HashMap iteration leaves the order of the added headers
            // unfixed.
            headersBuilder.addHeader(name, (String) value);
        }
        return chain.proceed(headersBuilder.build());
    }
}
