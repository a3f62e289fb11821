package cn.galdavio.keyan;

import android.content.Context;

import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;

/**
 * Shared stateless creator. Each call builds a fresh ClassicsFooter, so footer views are never
 * shared between refresh layouts.
 */
final class MaterialFooterCreator implements DefaultRefreshFooterCreator {
    public static final MaterialFooterCreator instance = new MaterialFooterCreator();

    @Override
    public final RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        ClassicsAbstract<ClassicsFooter> mMaterialHeader = new ClassicsFooter(context);
        mMaterialHeader.setDrawableSize(20.0f);
        return (RefreshFooter)mMaterialHeader;
    }
}
