package cn.galdavio.keyan.network.client.interceptor;

import cn.galdavio.keyan.AppApplication;
import cn.galdavio.keyan.a.headers.NoHeaderChecker;
import cn.galdavio.keyan.a.util.DeviceIdentifier;
import cn.galdavio.keyan.common.wrap.ChannelProvider;
import cn.galdavio.keyan.common.wrap.UserLoader;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import k.j_2;
import k.s.c0;
import k.x.d.l_2;

import l.e0;
import l.g0;
import l.z;

/**
 * Adds the app's identity and auth headers to each request, unless NoHeaderChecker flags it.
 */
public final class HeaderInterceptor implements z {
    @Override
    public g0 a(z.a chain) {
        l_2.e(chain, "chain");
        e0 request = chain.S();
        // Flagged requests skip all six headers below, and the "NoHeaders" name goes to the
        // builder before proceeding.
        if (NoHeaderChecker.INSTANCE.hasNoHeaders(request)) {
            e0.a builder = request.i();
            builder.i("NoHeaders");
            e0 request2 = builder.b();
            return chain.a(request2);
        }
        ChannelProvider provider = ChannelProvider.INSTANCE;
        AppApplication.Companion companion = AppApplication.companion;
        CharSequence sequence = provider.getChannel(companion.getInstance());
        // Token, locale and channel are read on every request, so a new login shows on the next
        // call. A null or empty channel becomes "release".
        Map map = c0.g(new j_2<>("ClientSn", DeviceIdentifier.INSTANCE.getDeviceId(companion.getInstance())), new j_2<>("ClientType", "Android"), new j_2<>("Version", "1.0.1"), new j_2<>("Language", Locale.getDefault().toLanguageTag()), new j_2<>("Channel", (sequence == null || sequence.length() == 0 ? 1 : 0) != 0 ? "release" : sequence), new j_2<>("Authorization", "Bearer " + UserLoader.Companion.getInstance().getToken()));
        e0.a builder2 = request.i();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String str = (String) entry.getKey();
            Object obj = entry.getValue();
            l_2.d(obj, "it.value");
            builder2.a(str, (String) obj);
        }
        e0 request3 = builder2.b();
        return chain.a(request3);
    }
}
