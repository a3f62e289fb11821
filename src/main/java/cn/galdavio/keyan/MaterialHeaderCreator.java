package cn.galdavio.keyan;

import android.content.Context;

import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

/**
 * Shared stateless creator. Each call builds a fresh ClassicsHeader, so header views are never
 * shared between refresh layouts.
 */
final class MaterialHeaderCreator implements DefaultRefreshHeaderCreator {
    public static final MaterialHeaderCreator instance = new MaterialHeaderCreator();

    @Override
    public final RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        ClassicsAbstract<ClassicsHeader> mMaterialHeader = new ClassicsHeader(context);
        mMaterialHeader.setDrawableSize(20.0f);
        return (RefreshHeader)mMaterialHeader;
    }
}
