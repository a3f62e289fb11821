package cn.galdavio.keyan.component.glide;

import android.content.Context;

import com.bumptech.glide.j_2;
import com.bumptech.glide.load.o.g_2;

import framework.base.common.http.client.HttpClientProvider;

import java.io.InputStream;

public class MyAppGlideModule extends com.bumptech.glide.q.a {

    @Override
    public void a(Context context, com.bumptech.glide.c glide, j_2 registry) {
        // Calls the parent first, then passes g_2 to InputStream loads to an okhttp3 factory built
        // on the shared HttpClientProvider client.
        super.a(context, glide, registry);
        // 使用okhttp3请求
        registry.r(g_2.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.c.a(HttpClientProvider.getClient()));
    }
}
