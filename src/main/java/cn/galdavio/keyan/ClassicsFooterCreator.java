/*
 * Builds a classic footer with drawable size 20 for each SmartRefreshLayout; AppApplication
 * installs the shared instance as the library default.
 */
package cn.galdavio.keyan;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;

final class ClassicsFooterCreator implements DefaultRefreshFooterCreator {
    public static final ClassicsFooterCreator instance = new ClassicsFooterCreator();

    @Override
    public final RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        // A new footer is made on each call, since one view can belong to only one layout.
        ClassicsFooter footer = new ClassicsFooter(context);
        footer.setDrawableSize(20.0f);
        return footer;
    }
}
