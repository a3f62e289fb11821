package cn.galdavio.keyan.image;

import android.content.Context;
import android.os.Build;

import h.d_2;
import h.k.i_2;
import h.k.j_2;
import h.k.m_2;

import k.r;
import k.x.d.l_2;

/**
 * Sets up the app's image loader once, from the context it is given, and installs it through
 * h.a.c.
 */
public final class ImageLoaderInitializer {
    public static final ImageLoaderInitializer instance = new ImageLoaderInitializer();

    private ImageLoaderInitializer() {
    }

    public final void initialize(Context context) {
        l_2.e(context, "context");
        d_2.a builder = new d_2.a(context);
        builder.g(true);
        // ImageClientFactory is passed as a factory, so its client is built only when invoked.
        builder.h(new ImageClientFactory(context));
        h.b.a components = new h.b.a();
        // API 28 and above registers j_2 and older releases register i_2, never both.
        if (Build.VERSION.SDK_INT >= 28) {
            components.a(new j_2());
        } else {
            components.a(new i_2());
        }
        components.a(new m_2(context));
        r unit = r.a;
        builder.e(components.d());
        h.a.c(builder.b());
    }
}
