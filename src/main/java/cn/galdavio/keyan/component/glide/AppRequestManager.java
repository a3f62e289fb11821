package cn.galdavio.keyan.component.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 应用层请求管理器，创建 {@link AppRequestBuilder} 并统一使用 {@link AppRequestOptions}。
 */
@SuppressWarnings("unused")
public class AppRequestManager extends RequestManager {

    public AppRequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle,
                             RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        // Builds AppRequestBuilder directly instead of calling super. The casts in asBitmap,
        // asDrawable, asGif, asFile and load hold only if the parent's versions return what this
        // method creates.
        return new AppRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        // Unchecked cast; only the raw AppRequestBuilder class is checked at runtime, not the
        // Bitmap type argument.
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        return (AppRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<File> asFile() {
        return (AppRequestBuilder<File>) super.asFile();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<Drawable> load(String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    /**
     * 若 {@code requestOptions} 不是 {@link AppRequestOptions}，先包装成 {@link AppRequestOptions} 再设置。
     *
     * @param requestOptions 请求选项
     */
    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // A null requestOptions fails instanceof and goes to the else branch, where it is handed
        // to apply.
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // Copies the given options onto a fresh AppRequestOptions, so the parent only ever
            // receives this class from here.
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }
}
