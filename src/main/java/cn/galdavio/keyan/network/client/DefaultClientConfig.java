package cn.galdavio.keyan.network.client;

import cn.galdavio.keyan.network.base.BaseHttpClientFactory;
import cn.galdavio.keyan.network.client.interceptor.HeaderInterceptor;
import cn.galdavio.keyan.network.client.interceptor.RetryInterceptor;

import k.x.d.l_2;

import l.c0;

public final class DefaultClientConfig extends BaseHttpClientFactory {
    @Override
    public c0.a configure(c0.a builder) {
        l_2.e(builder, "builder");
        // Both interceptors are added here, after the 30-second timeouts set by the base factory.
        builder.L(false);
        // Retry is added before headers, so every retry runs HeaderInterceptor again and reads the
        // current token.
        builder.a(new RetryInterceptor(2));
        builder.a(new HeaderInterceptor());
        return builder;
    }
}
