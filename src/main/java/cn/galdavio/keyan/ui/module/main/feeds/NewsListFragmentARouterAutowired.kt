/*
 * Copies the fragment's routing arguments into NewsListFragment, reading cate_id as an Int and
 * banner_ids as a serializable list.
 */
package cn.galdavio.keyan.ui.module.main.feeds

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NewsListFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val newsListFragment = target as NewsListFragment
        // The arguments bundle must exist or the !! throws. A missing cate_id reads as 0.
        newsListFragment.mCateId = newsListFragment.getArguments()!!.getInt("cate_id")
        // A missing banner_ids yields null, which the view model treats as having no banner posts.
        newsListFragment.bannerIds = newsListFragment.getArguments()!!.getSerializable("banner_ids") as ArrayList<Int>?
    }
}
