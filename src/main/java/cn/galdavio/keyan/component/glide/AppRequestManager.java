package cn.galdavio.keyan.component.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.l_2;
import com.bumptech.glide.p.q;
import com.bumptech.glide.s.f_2;

import java.io.File;

/**
 * 应用层请求管理器，创建 {@link AppRequestBuilder} 并统一使用 {@link AppRequestOptions}。
 */
@SuppressWarnings("unused")
public class AppRequestManager extends l_2 {

    public AppRequestManager(com.bumptech.glide.c glide, com.bumptech.glide.p.l_2 lifecycle,
                             q treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> k(
            Class<ResourceType> resourceClass) {
        // Builds AppRequestBuilder directly instead of calling super. The casts in l, m, n, p and
        // t hold only if the parent's versions return what this method creates.
        return new AppRequestBuilder<ResourceType>(a, this, resourceClass, b);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<Bitmap> l() {
        // Unchecked cast; only the raw AppRequestBuilder class is checked at runtime, not the
        // Bitmap type argument.
        return (AppRequestBuilder<Bitmap>) super.l();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<Drawable> m() {
        return (AppRequestBuilder<Drawable>) super.m();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<com.bumptech.glide.load.p.h.c> n() {
        return (AppRequestBuilder<com.bumptech.glide.load.p.h.c>) super.n();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<File> p() {
        return (AppRequestBuilder<File>) super.p();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<Drawable> t(String string) {
        return (AppRequestBuilder<Drawable>) super.t(string);
    }

    /**
     * 若 {@code requestOptions} 不是 {@link AppRequestOptions}，先包装成 {@link AppRequestOptions} 再设置。
     *
     * @param requestOptions 请求选项
     */
    @Override
    protected void y(f_2 requestOptions) {
        // A null requestOptions fails instanceof and goes to the else branch, where it is handed
        // to a.
        if (requestOptions instanceof AppRequestOptions) {
            super.y(requestOptions);
        } else {
            // Copies the given options onto a fresh AppRequestOptions, so the parent only ever
            // receives this class from here.
            super.y(new AppRequestOptions().a(requestOptions));
        }
    }
}
