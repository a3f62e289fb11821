/*
 * Shows the paged list of liked items of the kind given by the routed type argument, which
 * defaults to "post". A skeleton placeholder covers the list from initData until a refresh finds
 * items already present or a load-more state arrives, and each refresh also asks the view model
 * for the latest page. Tapping a row opens its post detail, while tapping a tag opens that tag's
 * news list.
 */
package cn.galdavio.keyan.ui.module.user.like

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import cn.galdavio.keyan.R
import cn.galdavio.keyan.apolloserver.fragment.LikeNode
import cn.galdavio.keyan.apolloserver.fragment.TagNode
import cn.galdavio.keyan.router.Navigator
import cn.galdavio.keyan.databinding.AbstractPostItemBinding
import cn.galdavio.keyan.databinding.LikeListBaseBinding
import cn.galdavio.keyan.ui.base.fragment.BaseListFragment
import cn.galdavio.keyan.ui.module.main.feeds.OnTagClickListener
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen

@Route(path = "/app/user/likelist")
class LikeFragment : BaseListFragment<LikeListBaseBinding, LikeViewModel, LikeNode.Target.Fragments, AbstractPostItemBinding>(R.layout.fragment_like, 3),
    OnTagClickListener {
    /**
     * createViewModel passes whatever value this holds when it is called, so it must be set before
     * then.
     */
    @Autowired(name = "type")
    @JvmField
    var type: String = "post"

    private var skeletonScreen: SkeletonScreen? = null

    override fun getRecyclerView(): RecyclerView {
        return binding.recyclerView
    }

    override fun onTagClick(tag: TagNode) {
        // The title is the tag name prefixed with '#', e.g. tag "kotlin" becomes "#kotlin".
        Navigator.openNewsList(tag._id, "#" + tag.name)
    }

    override fun createAdapter() = LikeAdapter(this).apply {
        setOnItemClickListener(LikeItemClickListener(this))
    }

    private class LikeItemClickListener(private val likeAdapter: LikeAdapter) : OnItemClickListener {
    override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getOrNull and the safe call make a tap on an out-of-range position, or on an item
        // without postNode, do nothing.
        likeAdapter.data.getOrNull(position)?.postNode?.apply {
            Navigator.openNewsDetail(_id)
        }
    }
}

    override fun initView() {
        lifecycleScope.launchWhenCreated {
            viewModel.loadData()
        }
        // skeletonScreen is hidden only when the list already has items. The latest data is requested
        // on every refresh.
        viewModel.refreshing.observe(this) {
            // On refresh the skeleton is hidden only if the adapter already holds items; with an
            // empty list it stays until a load-more state arrives.
            if (it) {
                adapter?.data?.apply {
                    if (this.isNotEmpty()) {
                        skeletonScreen?.hide()
                    }
                }
                viewModel.requestLatest()
            }
        }

        viewModel.loadMoreState.observe(this) {
            if (it) {
                skeletonScreen?.hide()
            }
        }
    }

    override fun onPreAttach() {
        super.onPreAttach()
        Navigator.inject(this)
    }

    override fun initData() {
        super.initData()
        // Until this assignment, the skeletonScreen?. calls in the observers do nothing.
        skeletonScreen = Skeleton.bind(binding.recyclerView).apply {
            adapter(adapter)
            load(R.layout.view_loading)
            color(R.color.colorPrimary)
            duration(1500)
        }.show()
    }

    /**
     * Inflates a fresh empty-list layout with no parent on each call.
     */
    override fun getHeaderView(): View = View.inflate(requireContext(), R.layout.layout_recyclerview_list_empty, null)

    override fun createViewModel(): LikeViewModel {
        return LikeViewModel(type)
    }
}
