package cn.galdavio.keyan.image;

import android.content.Context;
import android.os.Build;

import coil.ImageLoader;
import coil.decode.GifDecoder;
import coil.decode.ImageDecoderDecoder;
import coil.decode.SvgDecoder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sets up the app's image loader once, from the context it is given, and installs it through
 * Coil.setImageLoader.
 */
public final class ImageLoaderInitializer {
    public static final ImageLoaderInitializer instance = new ImageLoaderInitializer();

    private ImageLoaderInitializer() {
    }

    public final void initialize(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ImageLoader.Builder builder = new ImageLoader.Builder(context);
        builder.crossfade(true);
        // ImageClientFactory is passed as a factory, so its client is built only when invoked.
        builder.okHttpClient(new ImageClientFactory(context));
        coil.ComponentRegistry.Builder components = new coil.ComponentRegistry.Builder();
        // API 28 and above registers ImageDecoderDecoder and older releases register GifDecoder, never both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            components.add(new ImageDecoderDecoder());
        } else {
            components.add(new GifDecoder());
        }
        components.add(new SvgDecoder(context));
        builder.componentRegistry(components.build());
        coil.Coil.setImageLoader(builder.build());
    }
}
