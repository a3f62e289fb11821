package cn.galdavio.keyan.image;

import android.content.Context;

import coil.util.i_2;

import k.x.d.m_2;

import l.c0;

final class ImageClientFactory extends m_2<c0> implements k.x.c.a<c0> {
    final Context context;

    @Override
    public final c0 invoke() {
        c0.a builder = new c0.a();
        builder.d(i_2.a(context));
        return builder.c();
    }

    ImageClientFactory(Context context) {
        super(0);
        this.context = context;
    }
}
