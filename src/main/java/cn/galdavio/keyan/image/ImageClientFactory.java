/*
 * Lazily supplies the OkHttpClient for Coil's image loader. Each invoke builds a new client whose
 * HTTP cache is Coil's default disk cache for the held context.
 */
package cn.galdavio.keyan.image;

import android.content.Context;

import coil.util.CoilUtils;

import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

final class ImageClientFactory implements Function0<OkHttpClient> {
    final Context context;

    @Override
    public final OkHttpClient invoke() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(CoilUtils.createDefaultCache(context));
        return builder.build();
    }

    ImageClientFactory(Context context) {
        this.context = context;
    }
}
