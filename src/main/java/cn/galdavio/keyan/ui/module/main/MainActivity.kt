/*
 * Home screen driven by MainViewModel: posts fill the banner, categories rebuild the tabs and
 * pages, and androidInfo opens an update dialog. A ProfileViewModel is made alongside and handed
 * to the binding while the base class asks for the activity's view model, and it follows the
 * activity's lifecycle as an observer. The loading view stays up until the first category list
 * arrives. A GATEWAY_CHANGE event runs loadData again, and the same observers redraw the screen
 * from its results.
 */
package cn.galdavio.keyan.ui.module.main

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.galdavio.keyan.R
import cn.galdavio.keyan.apolloserver.fragment.CategoryNode
import cn.galdavio.keyan.apolloserver.fragment.PostNode
import cn.galdavio.keyan.common.wrap.DownloadUpdater
import cn.galdavio.keyan.common.wrap.EventBus
import cn.galdavio.keyan.databinding.PostItemBaseBinding
import cn.galdavio.keyan.databinding.MainBaseBinding
import cn.galdavio.keyan.router.Navigator
import cn.galdavio.keyan.ui.base.activity.BaseVMActivity
import cn.galdavio.keyan.ui.module.user.profile.ProfileViewModel
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayoutMediator
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import kotlinx.coroutines.launch

/**
 * 首页: the featured posts in the banner, one tab of posts per category.
 */
@Route(path = "/app/home")
class MainActivity : BaseVMActivity<MainBaseBinding, MainViewModel>(R.layout.activity_main, 3) {

    private var tabMediator: TabLayoutMediator? = null

    override fun useTitleBar() = false

    override fun createViewModel(): MainViewModel {
        // binding must already exist when the base class calls createViewModel, since the profile
        // model is set on it here.
        binding.setViewModel(ProfileViewModel().also { lifecycle.addObserver(it) })
        return MainViewModel()
    }

    override fun initViews() {
        val bannerView = requireViewById<BannerViewPager<PostNode>>(R.id.bannerView)
        // A tap on banner page N opens the post at index N of the current posts; with no posts
        // yet, or a position past the list, nothing opens.
        bannerView.setAdapter(BannerAdapter()).setOnPageClickListener { _, position ->
            viewModel.posts.value?.getOrNull(position)?.let { Navigator.openNewsDetail(it._id) }
        }
        binding.checkBox.setOnClickListener { viewModel.changeGateWay() }
        binding.loadingView.showLoading(null, 0, false, false)
        viewModel.posts.observe(this) { bannerView.create(it) }
        viewModel.categories.observe(this) { showCategories(it) }
        viewModel.androidInfo.observe(this) { info ->
            MaterialDialog(this).show {
                title(text = getString(R.string.update_title, info.version))
                message(text = info.changelog)
                // forceUpdate true makes the dialog impossible to dismiss and drops the Cancel
                // button; null or false allows both.
                cancelable(info.forceUpdate != true)
                // With no url the button starts no download.
                positiveButton(R.string.update_now) { info.url?.let { DownloadUpdater(this@MainActivity).startDownload(it) } }
                if (info.forceUpdate != true) negativeButton(R.string.cancel)
            }
        }
        // The gateway changed: the caches are gone, so the page loads again from the new one
        EventBus.instance.observe("GATEWAY_CHANGE", this) { lifecycleScope.launch { viewModel.loadData() } }
    }

    private fun showCategories(categories: List<CategoryNode>) {
        binding.loadingView.hide()
        // The previous mediator is detached before the adapter is replaced, so each new category
        // list rebuilds tabs and pages together instead of stacking a second mediator on the
        // pager.
        tabMediator?.detach()
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = categories.size

            // Each page receives its category id and the view model's postIds.
            override fun createFragment(position: Int): Fragment =
                Navigator.getNewsListFragment(categories[position]._id, viewModel.postIds)
        }
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.customView = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, R.layout.item_tab_main, binding.tabLayout, false)
                .apply { setVariable(3, categories[position]) }.root
        }.apply { attach() }
    }

    /**
     * Opens settings whichever view was tapped; the view argument is not read.
     */
    fun clickAvatar(view: View) {
        Navigator.openSettings()
    }

    private class BannerAdapter : BaseBannerAdapter<PostNode>() {
        override fun getLayoutId(viewType: Int) = R.layout.item_banner

        override fun bindData(holder: BaseViewHolder<PostNode>, data: PostNode, position: Int, pageSize: Int) {
            // bind returns null when itemView is not a data-binding root, and then the page shows
            // no post.
            DataBindingUtil.bind<PostItemBaseBinding>(holder.itemView)?.setPost(data)
        }
    }
}
