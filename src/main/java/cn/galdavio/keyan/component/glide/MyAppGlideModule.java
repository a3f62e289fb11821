package cn.galdavio.keyan.component.glide;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;

import framework.base.common.http.client.HttpClientProvider;

import java.io.InputStream;

public class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
        // Calls the parent first, then passes GlideUrl to InputStream loads to an okhttp3 factory built
        // on the shared HttpClientProvider client.
        super.registerComponents(context, glide, registry);
        // 使用okhttp3请求
        registry.replace(GlideUrl.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(HttpClientProvider.getClient()));
    }
}
