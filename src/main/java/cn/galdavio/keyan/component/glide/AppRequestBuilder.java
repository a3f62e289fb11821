package cn.galdavio.keyan.component.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.h_2;
import com.bumptech.glide.k_2;
import com.bumptech.glide.l_2;
import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.m_2;
import com.bumptech.glide.load.n.j_2;
import com.bumptech.glide.s.e_2;

import java.io.File;

/**
 * 应用层请求构建器，各方法返回本类类型以便链式调用。
 */
@SuppressWarnings({
        "unused",
        "ConstantConditions"
})
public class AppRequestBuilder<TranscodeType> extends k_2<TranscodeType> implements Cloneable {

    // Package-private. AppRequestManager.k creates these and passes itself as requestManager.
    AppRequestBuilder(com.bumptech.glide.c glide, l_2 requestManager,
                      Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    // These casts are unchecked. At runtime only the raw AppRequestBuilder class is verified, not
    // TranscodeType, so a wrong type parameter shows up later as a ClassCastException where the
    // result is used.
    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> j0(e_2<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.j0(requestListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.s.a<?> options) {
        return (AppRequestBuilder<TranscodeType>) super.a(options);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // The cast holds only while super.clone() keeps the runtime class, so the copy is an
        // AppRequestBuilder with the same TranscodeType.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> d(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.d(resourceClass);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> e(j_2 strategy) {
        return (AppRequestBuilder<TranscodeType>) super.e(strategy);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> f(com.bumptech.glide.load.p.d.l_2 format) {
        return (AppRequestBuilder<TranscodeType>) super.f(format);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> g(int errorId) {
        return (AppRequestBuilder<TranscodeType>) super.g(errorId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> x0(e_2<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.x0(requestListener);
    }

    // y0, z0 and A0 take File, Object and String. Each passes its argument to the parent unchanged
    // and casts the result back.
    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> y0(File file) {
        return (AppRequestBuilder<TranscodeType>) super.y0(file);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> z0(Object model) {
        return (AppRequestBuilder<TranscodeType>) super.z0(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> A0(String s) {
        return (AppRequestBuilder<TranscodeType>) super.A0(s);
    }

    // Unlike the other overrides, this discards the parent's return value and always returns this
    // builder.
    @Override
    public AppRequestBuilder<TranscodeType> K() {
        super.K();
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> L() {
        return (AppRequestBuilder<TranscodeType>) super.L();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> M() {
        return (AppRequestBuilder<TranscodeType>) super.M();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> N() {
        return (AppRequestBuilder<TranscodeType>) super.N();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> Q(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.Q(width, height);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> R(h_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.R(priority);
    }

    // The type variable Y ties the option to its value, so a mismatched pair fails at compile time
    // instead of at runtime.
    @SuppressWarnings("unchecked")
    @Override
    public <Y> AppRequestBuilder<TranscodeType> a0(com.bumptech.glide.load.h_2<Y> option, Y y) {
        return (AppRequestBuilder<TranscodeType>) super.a0(option, y);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> b0(g_2 strategy) {
        return (AppRequestBuilder<TranscodeType>) super.b0(strategy);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> c0(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.c0(sizeMultiplier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> d0(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.d0(skipMemoryCache);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> e0(m_2<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.e0(transformation);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> i0(boolean useAnimationPool) {
        return (AppRequestBuilder<TranscodeType>) super.i0(useAnimationPool);
    }

}
