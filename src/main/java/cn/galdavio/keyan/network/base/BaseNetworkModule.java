package cn.galdavio.keyan.network.base;

import cn.galdavio.keyan.AppApplication;

import java.io.File;

import k.x.d.l_2;

import l.c0;

import o.u;

public abstract class BaseNetworkModule {
    public abstract BaseUrlProvider getBaseUrlProvider();

    public abstract c0 getOkHttpClient();

    /**
     * Each call reads the base URL again and asks the subclass for a client. In the modules shown,
     * that builds a new one.
     */
    public final u createRetrofit() {
        u.b builder = new u.b();
        builder.b(getBaseUrlProvider().getBaseUrl());
        builder.f(getOkHttpClient());
        builder.a(o.z.a.a.f());
        u retrofit = builder.d();
        l_2.d(retrofit, "Retrofit.Builder()\n     …e())\n            .build()");
        return retrofit;
    }

    public final i.c.a.b createApolloClient() {
        i.c.a.b.a builder = i.c.a.b.a();
        builder.h(getBaseUrlProvider().getBaseUrl());
        // Apollo's cache gets 10485760 bytes (10 MiB) in "apolloCache" under the internal cache
        // dir.
        builder.f(new i.c.a.i.b.a(new i.c.a.i.b.c(new File(AppApplication.companion.getInstance().getCacheDir(), "apolloCache"), 10485760L)));
        builder.e(i.c.a.h.s.a.b.d);
        builder.g(getOkHttpClient());
        i.c.a.b client = builder.b();
        l_2.d(client, "ApolloClient.builder()\n …t())\n            .build()");
        return client;
    }
}
