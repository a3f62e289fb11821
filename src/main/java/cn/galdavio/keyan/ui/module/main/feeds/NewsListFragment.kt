/*
 * Shows one news category as a paged list with a banner header and a loading skeleton. mCateId and
 * bannerIds come from the routed arguments, and createViewModel passes both to NewsViewModel, so
 * they must be set before the view model is created. initView starts the first load and asks the
 * view model for the latest page on each refresh. The skeleton bound in initData is hidden once
 * rows exist or a load-more state arrives. Tapping a post opens its detail, and tapping a tag
 * opens a list for that tag.
 */
package cn.galdavio.keyan.ui.module.main.feeds

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import cn.galdavio.keyan.R
import cn.galdavio.keyan.apolloserver.fragment.PostNode
import cn.galdavio.keyan.apolloserver.fragment.TagNode
import cn.galdavio.keyan.adapter.base.BaseBindingAdapter
import cn.galdavio.keyan.ui.base.fragment.BaseListFragment
import cn.galdavio.keyan.router.Navigator
import cn.galdavio.keyan.databinding.AbstractPostItemBinding
import cn.galdavio.keyan.databinding.FeedsBaseBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen

@Route(path = "/app/news/list/fragment")
class NewsListFragment :
    BaseListFragment<FeedsBaseBinding, NewsViewModel, PostNode, AbstractPostItemBinding>(
        R.layout.fragment_news_list,
        3
    ),
    OnTagClickListener {

    /**
     * Category whose posts are listed. It stays 0 when the argument is not injected.
     */
    @Autowired(name = "cate_id")
    @JvmField
    var mCateId: Int = 0

    /**
     * Post ids already shown in the banner, which NewsViewModel leaves out of the list. Injection
     * can set this to null, and then every post is kept.
     */
    @Autowired(name = "banner_ids")
    @JvmField
    var bannerIds: ArrayList<Int>? = arrayListOf()


    override fun getRecyclerView(): RecyclerView {
        return binding.recyclerView
    }

    override fun createViewModel(): NewsViewModel {
        return NewsViewModel(mCateId, bannerIds)
    }

    private var skeletonScreen: SkeletonScreen? = null

    /**
     * Opens a new list for the tag's id, titled with the tag name after a "#".
     */
    override fun onTagClick(tag: TagNode) {
        Navigator.openNewsList(tag._id, "#"+tag.name)
    }

    override fun createAdapter(): BaseBindingAdapter<PostNode, AbstractPostItemBinding> {
        return PostAdapter(this).apply {
            // Opens the post detail when an item is tapped
            setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
                override fun onItemClick(
                    adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int
                ) {
                    // getOrNull ignores a position outside the current data, so a click on a stale
                    // position does nothing.
                    data.getOrNull(position)?.let {
                        Navigator.openNewsDetail(it._id)
                    }
                }
            })
        }
    }

    override fun initView() {
        lifecycleScope.launchWhenCreated {
            viewModel.loadData()
        }

        // False emissions are ignored, so only the start of a refresh triggers this work.
        viewModel.refreshing.observe(this) {
            if (it) {
                // hide() runs here only when the adapter already holds items. requestLatest runs on
                // every refresh.
                adapter?.data.takeIf { !it.isNullOrEmpty() }?.let {
                    skeletonScreen?.hide()
                }
                viewModel.requestLatest()
            }
        }
        // A true load-more state also hides the skeleton, even while the list is still empty.
        viewModel.loadMoreState.observe(this) {
            if(it){
                skeletonScreen?.hide()
            }
        }
    }

    override fun onPreAttach() {
        super.onPreAttach()
        // Fills the routed fields on this fragment, and createViewModel reads those fields.
        Navigator.inject(this)
    }

    override fun initData() {
        super.initData()
        // Loading placeholder shown over the list until it is hidden
        val helper = Skeleton.bind(binding.recyclerView).apply {
            // The skeleton wraps the list's own adapter and shows the loading layout in its place,
            // with a 1500 ms shimmer in the theme color.
            adapter(this@NewsListFragment.adapter)
            load(R.layout.app_view_loading)
            color(R.color.app_color_theme_10)
            duration(1500)
        }.show()
        // The observers use safe calls, so emissions that arrive before this assignment skip hide().
        skeletonScreen = helper
    }

    /**
     * Each call inflates a new banner view. The null parent means it is not attached to, or laid
     * out from, any container.
     */
    override fun getHeaderView(): View? {
        return View.inflate(requireContext(), R.layout.banner_carousel, null)
    }
}
