package cn.galdavio.keyan.network.client;

import cn.galdavio.keyan.AppApplication;
import cn.galdavio.keyan.network.base.BaseHttpClientFactory;
import cn.galdavio.keyan.network.client.interceptor.HeaderInterceptor;
import cn.galdavio.keyan.network.client.interceptor.RetryInterceptor;

import java.io.File;

import k.x.d.l_2;

import l.c0;
import l.d_2;

public final class CachedClientConfig extends BaseHttpClientFactory {
    @Override
    public c0.a configure(c0.a builder) {
        l_2.e(builder, "builder");
        builder.L(false);
        builder.a(new RetryInterceptor(2));
        builder.a(new HeaderInterceptor());
        // Each configure call builds a new cache object.
        builder.d(createCache());
        return builder;
    }

    public d_2 createCache() {
        // 10485760 bytes is 10 MiB, kept in a "response" folder under the app's external cache
        // dir.
        return new d_2(new File(AppApplication.companion.getInstance().getExternalCacheDir(), "response"), 10485760L);
    }
}
