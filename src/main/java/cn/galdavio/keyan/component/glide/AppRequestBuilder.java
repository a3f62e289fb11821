/*
 * Narrows the return type of a set of Glide request-builder methods, so a chain such as
 * apply(...).override(w, h).load(url) keeps the AppRequestBuilder type at each step. Every
 * override except lock calls the matching RequestBuilder method with its arguments unchanged and
 * casts the result back, while lock returns this. No fields are added, so option merging, caching
 * and locking all come from the parent. Instances come from the package-private constructor, which
 * AppRequestManager.as calls.
 */
package cn.galdavio.keyan.component.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * 应用层请求构建器，各方法返回本类类型以便链式调用。
 */
@SuppressWarnings({
        "unused",
        "ConstantConditions"
})
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    // Package-private. AppRequestManager.as creates these and passes itself as requestManager.
    AppRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager,
                      Class<TranscodeType> transcodeClass, Context context) {
        // All four arguments go to the parent unchanged; transcodeClass fixes TranscodeType, the
        // resource type that every builder in the chain carries.
        super(glide, requestManager, transcodeClass, context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        // The parent's addListener adds to any listeners already set, whereas listener below
        // replaces them.
        return (AppRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // The parent merges the given options into this builder, so AppRequestOptions or plain
        // RequestOptions both work here.
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // The cast holds because a copy made through Object.clone keeps the runtime class, so the
        // clone is still an AppRequestBuilder.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy format) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(format);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> error(int errorId) {
        return (AppRequestBuilder<TranscodeType>) super.error(errorId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        // The parent's listener clears earlier listeners before setting this one, so a listener
        // added before through addListener is dropped.
        return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    // The three loads take File, Object and String. Each passes its argument to the parent unchanged
    // and casts the result back.
    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> load(File file) {
        return (AppRequestBuilder<TranscodeType>) super.load(file);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        // Overload resolution picks this only when the argument's static type is neither File nor
        // String.
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> load(String s) {
        return (AppRequestBuilder<TranscodeType>) super.load(s);
    }

    @Override
    public AppRequestBuilder<TranscodeType> lock() {
        // The parent's return value is discarded and this instance is returned directly, so unlike
        // the other overrides no cast takes place.
        super.lock();
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        // The optional variants, like this one and the two below, apply the transformation only
        // where the resource type supports it instead of failing.
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height are passed in that order, so override(200, 100) asks for 200 wide by
        // 100 high.
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y y) {
        // Y ties the option to its value at compile time, so an Option<Integer> only accepts an
        // Integer.
        return (AppRequestBuilder<TranscodeType>) super.set(option, y);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> signature(Key strategy) {
        // The key, named strategy here, becomes part of the parent's cache key, so the same model
        // loaded with different keys is cached separately.
        return (AppRequestBuilder<TranscodeType>) super.signature(strategy);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Forwarded unchanged; for example 0.5f asks the parent for half the target size.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean useAnimationPool) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(useAnimationPool);
    }

}
