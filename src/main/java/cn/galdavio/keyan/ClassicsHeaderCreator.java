/*
 * Builds a classic header with drawable size 20 for each SmartRefreshLayout; AppApplication
 * installs the shared instance as the library default.
 */
package cn.galdavio.keyan;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

final class ClassicsHeaderCreator implements DefaultRefreshHeaderCreator {
    public static final ClassicsHeaderCreator instance = new ClassicsHeaderCreator();

    @Override
    public final RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        // A new header is made on each call, since one view can belong to only one layout.
        ClassicsHeader header = new ClassicsHeader(context);
        header.setDrawableSize(20.0f);
        return header;
    }
}
