/*
 * Loads liked items of one type as pages for the shared refresh and load-more base. Refresh goes
 * through loadDataCache, which calls getLikeList and falls back to getLikeListPaged when no like
 * list comes back. Latest and load-more call getLikeListPaged directly. Both responses are
 * flattened by toPagedResult into a ResponseList that carries the server's bookmark.
 */
package cn.galdavio.keyan.ui.module.user.like

import cn.galdavio.keyan.apolloserver.LikeListQuery
import cn.galdavio.keyan.apolloserver.fragment.LikeNode
import cn.galdavio.keyan.ui.base.vm.BaseRefreshAndLoadMoreViewModel
import cn.galdavio.keyan.repository.ApiManager
import cn.galdavio.keyan.network.result.ResponseList
import cn.galdavio.keyan.network.result.Result

class LikeViewModel(private val type: String) : BaseRefreshAndLoadMoreViewModel<LikeNode.Target.Fragments>() {
    private fun toPagedResult(
        result: Result<LikeListQuery.Data>,
        num: Int
    ): Result<ResponseList<LikeNode.Target.Fragments>>? {
        // Returns null when any link down to the likes list is null, which triggers the fallback
        // in both callers.
        val dataList = result.data?.user?.likes?.fragments?.likeListNode?.likes
            ?: return null
        val dataItem = result.data?.user?.likes?.fragments?.likeListNode ?: return null

        // Likes whose target fragments are null are dropped, so the counts below reflect only
        // usable items.
        val dataItems = dataList.map {
            it?.fragments?.likeNode?.target?.fragments
        }.mapNotNull { it }.toCollection(ArrayList())

        val responseList = ResponseList(
            dataItems,
            dataItems.size != num,
            dataItem.bookmark,
            dataItems.size, 0, 0, 0
        )
        return Result.Companion.successWithData(responseList)
    }

    /**
     * 1，先查询本地缓存
     * 2，再请求远程服务器
     */
    suspend fun loadDataCache(
        page: String,
        pageSize: Int
    ): Result<ResponseList<LikeNode.Target.Fragments>> {

        val result = ApiManager.INSTANCE.getUserApi().getLikeList(pageSize, page, type)
        val pagedResult = toPagedResult(result, pageSize)
        return pagedResult ?: loadDataNet(page, pageSize)
    }

    suspend fun loadDataNet(
        page: String,
        pageSize: Int
    ): Result<ResponseList<LikeNode.Target.Fragments>> {
        val result = ApiManager.INSTANCE.getUserApi().getLikeListPaged(pageSize, page, type)
        val pagedResult = toPagedResult(result, pageSize)
        // A missing list becomes an empty successful page with the flag set to true and no
        // bookmark.
        return pagedResult ?: Result.Companion.successWithData(ResponseList(emptyList(), true, null, 0, 0, 0, 0))
    }

    override suspend fun fetchRefresh(page: String, size: Int): Result<ResponseList<LikeNode.Target.Fragments>> {
        return loadDataCache(page, size)
    }

    override suspend fun fetchLatest(page: String, size: Int): Result<ResponseList<LikeNode.Target.Fragments>> {
        return loadDataNet(page, size)
    }

    override suspend fun fetchMore(page: String, size: Int): Result<ResponseList<LikeNode.Target.Fragments>> {
        return loadDataNet(page, size)
    }
}
