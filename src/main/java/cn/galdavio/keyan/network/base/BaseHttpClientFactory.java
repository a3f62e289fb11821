package cn.galdavio.keyan.network.base;

import java.util.concurrent.TimeUnit;

import l.c0;

public abstract class BaseHttpClientFactory {
    public abstract c0.a configure(c0.a builder);

    public final c0 createOkHttpClient() {
        c0.a builder = new c0.a();
        TimeUnit unit = TimeUnit.SECONDS;
        // These three 30-second timeouts are set before configure, so a subclass can still change
        // them.
        builder.e(30L, unit);
        builder.K(30L, unit);
        builder.N(30L, unit);
        c0.a configured = configure(builder);
        // Logging is added after configure, so it comes last, and at level NONE it logs nothing.
        l.l0.a logging = new l.l0.a(null, 1, null);
        logging.d(l.l0.a.a_2.NONE);
        configured.a(logging);
        return configured.c();
    }
}
