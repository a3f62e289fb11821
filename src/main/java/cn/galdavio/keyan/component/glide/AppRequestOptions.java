/*
 * Narrows the return type of Glide's RequestOptions methods to AppRequestOptions so chained option
 * calls keep this type. Each override calls the parent and casts the result, except lock, which
 * returns this. AppRequestManager.setRequestOptions wraps any other RequestOptions in one of these
 * through apply, so whatever it passes on to its parent is of this class. The class is final, so
 * no subclass widens the type further.
 */
package cn.galdavio.keyan.component.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 应用层请求选项，各方法返回本类类型以便链式调用。
 */
@SuppressWarnings({
        "unused",
        "ConstantConditions"
})
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public <Y> AppRequestOptions set(Option<Y> option, Y y) {
        // Y ties the option to its value type at compile time; the pair reaches the parent
        // unchanged.
        return (AppRequestOptions) super.set(option, y);
    }

    @Override
    public AppRequestOptions signature(Key strategy) {
        return (AppRequestOptions) super.signature(strategy);
    }

    @Override
    public AppRequestOptions sizeMultiplier(float value) {
        return (AppRequestOptions) super.sizeMultiplier(value);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public AppRequestOptions transform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    public AppRequestOptions useAnimationPool(boolean useAnimationPool) {
        return (AppRequestOptions) super.useAnimationPool(useAnimationPool);
    }

    // Any com.bumptech.glide.request.BaseRequestOptions subtype is accepted here; only the returned object is cast back
    // to this class.
    @Override
    public AppRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public AppRequestOptions autoClone() {
        // After autoClone, changes on a locked instance go to a copy rather than this object; the
        // copy keeps this class, so the casts in later calls still hold.
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public AppRequestOptions clone() {
        // Object.clone keeps the runtime class, which is what lets this cast succeed.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions decode(Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy format) {
        return (AppRequestOptions) super.downsample(format);
    }

    @Override
    public AppRequestOptions error(int errorId) {
        return (AppRequestOptions) super.error(errorId);
    }

    @Override
    public AppRequestOptions lock() {
        // The parent's result is ignored and this returned, so no cast is involved.
        super.lock();
        return this;
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        // Applied only where the resource type supports it, as with the other optional variants
        // below.
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        // Width comes first: override(200, 100) means 200 wide and 100 high.
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public AppRequestOptions priority(com.bumptech.glide.Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }
}
