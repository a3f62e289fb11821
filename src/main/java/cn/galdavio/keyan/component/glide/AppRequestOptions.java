package cn.galdavio.keyan.component.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.m_2;
import com.bumptech.glide.load.n.j_2;
import com.bumptech.glide.load.p.d.l_2;
import com.bumptech.glide.s.f_2;

/**
 * 应用层请求选项，各方法返回本类类型以便链式调用。
 */
@SuppressWarnings({
        "unused",
        "ConstantConditions"
})
public final class AppRequestOptions extends f_2 implements Cloneable {

    // Each override casts the parent's result to AppRequestOptions. If the parent ever returns
    // another runtime type, the call throws ClassCastException.
    @Override
    public <Y> AppRequestOptions a0(h_2<Y> option, Y y) {
        return (AppRequestOptions) super.a0(option, y);
    }

    @Override
    public AppRequestOptions b0(g_2 strategy) {
        return (AppRequestOptions) super.b0(strategy);
    }

    @Override
    public AppRequestOptions c0(float value) {
        return (AppRequestOptions) super.c0(value);
    }

    @Override
    public AppRequestOptions d0(boolean skip) {
        return (AppRequestOptions) super.d0(skip);
    }

    @Override
    public AppRequestOptions e0(m_2<Bitmap> transformation) {
        return (AppRequestOptions) super.e0(transformation);
    }

    @Override
    public AppRequestOptions i0(boolean useAnimationPool) {
        return (AppRequestOptions) super.i0(useAnimationPool);
    }

    // Any com.bumptech.glide.s.a subtype is accepted here; only the returned object is cast back
    // to this class.
    @Override
    public AppRequestOptions a(com.bumptech.glide.s.a<?> options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    // The cast holds only while super.clone() keeps the runtime class AppRequestOptions.
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions d(Class<?> resourceClass) {
        return (AppRequestOptions) super.d(resourceClass);
    }

    @Override
    public AppRequestOptions e(j_2 strategy) {
        return (AppRequestOptions) super.e(strategy);
    }

    @Override
    public AppRequestOptions f(l_2 format) {
        return (AppRequestOptions) super.f(format);
    }

    @Override
    public AppRequestOptions g(int errorId) {
        return (AppRequestOptions) super.g(errorId);
    }

    // Unlike the other overrides, this ignores the parent's return value and always returns this
    // same instance.
    @Override
    public AppRequestOptions K() {
        super.K();
        return this;
    }

    @Override
    public AppRequestOptions L() {
        return (AppRequestOptions) super.L();
    }

    @Override
    public AppRequestOptions M() {
        return (AppRequestOptions) super.M();
    }

    @Override
    public AppRequestOptions N() {
        return (AppRequestOptions) super.N();
    }

    @Override
    public AppRequestOptions Q(int width, int height) {
        return (AppRequestOptions) super.Q(width, height);
    }

    @Override
    public AppRequestOptions R(com.bumptech.glide.h_2 priority) {
        return (AppRequestOptions) super.R(priority);
    }
}
