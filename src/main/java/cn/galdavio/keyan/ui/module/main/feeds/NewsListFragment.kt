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
import i.e.a.e
import i.e.a.g

@Route(path = "/app/news/list/fragment")
class NewsListFragment :
    BaseListFragment<FeedsBaseBinding, NewsViewModel, PostNode, AbstractPostItemBinding>(
        R.layout.feeds_base,
        3
    ),
    OnTagClickListener {

    @Autowired(name = "cate_id")
    @JvmField
    var mCateId: Int = 0

    @Autowired(name = "banner_ids")
    @JvmField
    var bannerIds: ArrayList<Int>? = arrayListOf()


    override fun getRecyclerView(): RecyclerView {
        return binding.recyclerView
    }

    /**
     * Reads the injected fields. Before the injection in onPreAttach, they still hold 0 and an
     * empty list.
     */
    override fun createViewModel(): NewsViewModel {
        return NewsViewModel(mCateId, bannerIds)
    }

    private var loadMoreHelper: g? = null

    override fun onTagClick(tag: TagNode) {
        Navigator.openNewsList(tag._id, "#"+tag.name)
    }

    override fun createAdapter(): BaseBindingAdapter<PostNode, AbstractPostItemBinding> {
        return PostAdapter(this).apply {
            // Opens the post detail when an item is tapped
            U(object : com.chad.library.c.a.d.d {
                override fun a(
                    adapter: com.chad.library.c.a.a<*, *>, view: View, position: Int
                ) {
                    // With getOrNull, an out-of-range position does nothing instead of throwing.
                    r().getOrNull(position)?.let {
                        Navigator.openNewsDetail(it._id)
                    }
                }
            })
        }
    }

    override fun fetchInitializationData() {
        // loadData starts once the lifecycle reaches CREATED, and is suspended while the lifecycle
        // is below that state.
        lifecycleScope.launchWhenCreated {
            viewModel.loadData()
        }

        viewModel.refreshing.observe(this) {
            if (it) {
                // b() runs here only when the adapter already holds items. requestMore runs on
                // every refresh.
                adapter?.r().takeIf { !it.isNullOrEmpty() }?.let {
                    loadMoreHelper?.b()
                }
                viewModel.requestMore()
            }
        }
        viewModel.loadMoreState.observe(this) {
            if(it){
                loadMoreHelper?.b()
            }
        }
    }

    override fun onPreAttach() {
        super.onPreAttach()
        Navigator.inject(this)
    }

    override fun initData() {
        super.initData()
        // Loading placeholder shown over the list until it is hidden
        val helper = e.a(binding.recyclerView).apply {
            j(this@NewsListFragment.adapter)
            m(R.layout.app_view_loading)
            k(R.color.app_color_theme_10)
            l(1500)
        }.n()
        // The observers use safe calls, so emissions that arrive before this assignment skip b().
        loadMoreHelper = helper
    }

    override fun getHeaderView(): View? {
        // The view is inflated with no parent, so the root's layout params are not applied here.
        return View.inflate(requireContext(), R.layout.banner_carousel, null)
    }
}
