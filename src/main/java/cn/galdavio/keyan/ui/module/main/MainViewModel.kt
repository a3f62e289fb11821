/*
 * Drives the main screen. loadData starts three separate coroutines: one fetches home posts and
 * categories, one reads the remote Android info and one refreshes the user. Each publishes into
 * LiveData that the screen observes. Post and category lists are replaced only when their content
 * changes, and postIds is kept in step with posts. changeGateWay switches between two gateway
 * URLs, clears caches, the user and both lists, and restores the environment flag if syncing the
 * new gateway fails.
 */
package cn.galdavio.keyan.ui.module.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.galdavio.keyan.BuildConfig
import cn.galdavio.keyan.R
import cn.galdavio.keyan.a.toast.Toasts
import cn.galdavio.keyan.a.util.CacheUtils
import cn.galdavio.keyan.apolloserver.fragment.CategoryNode
import cn.galdavio.keyan.apolloserver.fragment.PostNode
import cn.galdavio.keyan.common.wrap.RemoteConfig
import cn.galdavio.keyan.common.wrap.UserLoader
import cn.galdavio.keyan.data.bean.AndroidInfo
import cn.galdavio.keyan.repository.ApiManager
import cn.galdavio.keyan.ui.base.vm.BaseViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class MainViewModel : BaseViewModel() {

    val categories = MutableLiveData<List<CategoryNode>>()

    val posts = MutableLiveData<List<PostNode>>()

    val androidInfo = MutableLiveData<AndroidInfo>()

    // 是否为 release 构建
    val release = BuildConfig.BUILD_TYPE == "release"

    // 当前是否为生产环境
    var production =
        MutableLiveData(
            RemoteConfig.getInstance().getGateway() == "https://api.gateway.example"
        )
        private set

    // 保持加载状态
    var loading = MutableLiveData(true)
        private set

    var envLabel = MutableLiveData(
        if (production.value == true) context.getString(R.string.production)
        else context.getString(R.string.development)
    )
        private set

    /**
     * Set from isFromCache on each successful home result, and reset to true by changeGateWay.
     */
    var ready = true
        private set

    // 当前文章列表的 id
    var postIds = arrayListOf<Int>()
        private set

    // 本地构造的“全部”分类（id=0）
    private val allCategory = CategoryNode(
        _id = 0,
        name = context.getString(R.string.all),
        count = Int.MAX_VALUE,
        posts = null
    )

    /**
     * 在分类列表头部加上“全部”分类，其余分类按名称排序。
     */
    private fun withAllCategory(list: List<CategoryNode>): List<CategoryNode> {
        // The "All" entry is always first; its count value is not read by the comparator.
        return mutableListOf(allCategory).apply {
            // compareValues orders false before true, so ordinary names come first, and the stable
            // sort otherwise keeps server order: [其他, A, B] becomes [A, B, 其他], and the final list
            // is [all, A, B, 其他].
            addAll(list.sortedWith(CategoryComparator()))  // 将"其他"分类排在列表末尾
        }
    }

    /**
     * check update.
     */
    private fun checkUpdate() {
        viewModelScope.launch {
            val androidInfo = RemoteConfig.getInstance().getAndroidInfo()
            // A null result leaves the previous androidInfo value in place, so observers get no
            // update.
            androidInfo?.let { this@MainViewModel.androidInfo.value = it }
        }
    }

    /**
     * load home data: recent posts and categories.
     */
    private fun loadHomeData() {
        viewModelScope.launch {
            ApiManager.INSTANCE.commentApi.getHomeData(count = 5).collect { result ->
                if (result.isSuccess) {
                    ready = result.isFromCache

                    // 处理文章列表
                    result.data?.posts?.let { postList ->
                        val newPosts = postList.mapNotNull { it?.fragments?.postNode }
                        // Posts and postIds are replaced together, and only when jsonEquals
                        // reports a difference, so an identical later result causes no observer
                        // update; null entries and entries without a postNode are dropped.
                        if (!jsonEquals(posts.value, newPosts)) {
                            posts.value = newPosts
                            postIds.clear()
                            postIds.addAll(newPosts.map { it._id })
                        }
                    }

                    // 处理分类列表：id 为 1 的分类不显示
                    result.data?.categories?.let { categoryList ->
                        val newCategories = categoryList.mapNotNull {
                            // This filter runs before the local id-0 entry is added, so that entry
                            // is never removed; a null entry yields null here and is dropped by
                            // mapNotNull.
                            if (it?.fragments?.categoryNode?._id != 1) it?.fragments?.categoryNode else null
                        }
                        val categoriesWithAll = withAllCategory(newCategories)
                        if (!jsonEquals(categories.value, categoriesWithAll)) {
                            categories.value = categoriesWithAll
                        }
                    }
                } else {
                    // 加载失败时清空分类
                    categories.value = emptyList()
                }
            }
        }
    }

    private fun loadUserInfo() {
        viewModelScope.launch {
            UserLoader.getInstance().refreshUser()
        }
    }

    /**
     * load main page data.
     */
    override suspend fun loadData() {
        // Each call launches its own coroutine and returns at once, so loadData waits for none of
        // them and their results arrive in no fixed order.
        loadHomeData()
        checkUpdate()
        loadUserInfo()
    }

    /**
     * change gateWay
     */
    fun changeGateWay() {
        viewModelScope.async {
            // loading stays false during the switch and returns to true after syncGateway returns,
            // whether the sync succeeds or fails.
            loading.value = false
            envLabel.value = context.getString(R.string.switching)
            // A null production value counts as false, so a switch from an unknown state goes to
            // production.
            val isProduction = !(production.value ?: false)
            production.value = isProduction

            // 缓存清理
            CacheUtils.INSTANCE.clearCache(context)
            // Session, cache and lists are cleared before the new gateway is set, so no data from
            // the old environment stays on screen.
            UserLoader.getInstance().logout()
            ready = true
            categories.value = emptyList()
            posts.value = emptyList()

            // 设置新网关
            val newGateway =
                if (isProduction) "https://api.gateway.example" else "http://api.dev.gateway.example"
            RemoteConfig.getInstance().setGateway(newGateway)

            // 清空所有API缓存
            ApiManager.INSTANCE.clearAllCaches()

            // 同步网关配置
            val syncResult = RemoteConfig.getInstance().syncGateway()

            loading.value = true

            // On failure only the production flag is restored, and envLabel below is computed from
            // that restored flag.
            if (!syncResult) {
                // 新网关不可用，回退
                production.value = !isProduction
                Toasts.showToast(context, "环境切换失败，请重试！")
            }

            // 更新提示
            envLabel.value =
                if (production.value == true) context.getString(R.string.production)
                else context.getString(R.string.development)
        }
    }

    // 分类列表排序，name 为"其他"等的分类排在最后
    private class CategoryComparator : Comparator<CategoryNode> {
        /**
         * Negative when only o2 has an other-style name, positive when only o1 does, and zero
         * otherwise, including when both do.
         */
        override fun compare(o1: CategoryNode, o2: CategoryNode): Int {
            val firstIsOther = o1.name in OTHER_NAMES
            val secondIsOther = o2.name in OTHER_NAMES
            return compareValues(firstIsOther, secondIsOther)
        }
    }

    /**
     * Matching is exact and case-sensitive, so "others" or a name with surrounding spaces sorts
     * with the ordinary categories.
     */
    companion object {
        // 双语“其他”分类名称集合，用于识别并排序到末尾
        private val OTHER_NAMES = listOf("其他", "其它", "Others", "Other", "更多", "More")
    }

}
