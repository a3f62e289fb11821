/*
 * Loads pages of posts for one category, reading the cache on refresh and the network for the
 * latest and further pages. Each raw result goes through buildPostPage, which drops banner posts,
 * decides whether the page is the last and picks the id to continue from. A cache result without
 * data falls back to the network. A network result without data becomes an empty last page, so
 * callers get a success result in both cases.
 */
package cn.galdavio.keyan.ui.module.main.feeds

import cn.galdavio.keyan.apolloserver.PostListQuery
import cn.galdavio.keyan.apolloserver.fragment.PostNode
import cn.galdavio.keyan.ui.base.vm.BaseRefreshAndLoadMoreViewModel
import cn.galdavio.keyan.network.result.ResponseList
import cn.galdavio.keyan.network.result.Result
import cn.galdavio.keyan.repository.ApiManager

class NewsViewModel(private val cateId: Int?, private val bannerIds: ArrayList<Int>?) : BaseRefreshAndLoadMoreViewModel<PostNode>() {

    /**
     * Returns null when the result has no data or no posts list, and each caller chooses its own
     * fallback.
     */
    private fun buildPostPage(
        result: Result<PostListQuery.Data>,
        pageSize: Int
    ): Result<ResponseList<PostNode>>? {
        return result.data?.let { data ->
            data.posts?.let {
                // This compares the raw count before banner filtering. With pageSize 20, 20 posts
                // mean more may follow and 12 mean the end, even if some are removed below.
                val isLast = it.size != pageSize
                // The cursor is the id of the last raw post, even if that post is filtered out. A
                // null id becomes the text "null", which toIntOrNull later turns back into null.
                val lastId = it.lastOrNull()?.fragments?.postNode?._id.toString()

                val list = mutableListOf<PostNode>()
                it.forEach {
                    // Posts already shown in the banner are left out of the list
                    var postNode: PostNode? = null
                    // With bannerIds null, contains yields null, which is not true, so the post is
                    // kept.
                    if (bannerIds?.contains(it?.fragments?.postNode?._id) != true) {
                        postNode = it?.fragments?.postNode
                    }
                    if (postNode != null) {
                        list.add(postNode)
                    }
                }
                Result.Companion.successWithData(
                    ResponseList<PostNode>(
                        list,
                        isLast,
                        lastId,
                        list.size, 0, 0, 0
                    )
                )
            }
        }
    }

    private suspend fun loadDataCache(lastId: String?, pageSize: Int): Result<ResponseList<PostNode>> {
        // A lastId that is not a number is sent as null.
        val cacheResult = ApiManager.INSTANCE.commentApi.getNewsListCache(cateId, pageSize, lastId = lastId?.toIntOrNull())

        return buildPostPage(cacheResult, pageSize)?: loadDataNet(lastId, pageSize)
    }

    private suspend fun loadDataNet(lastId: String?, pageSize: Int): Result<ResponseList<PostNode>> {
        val serverResult = ApiManager.INSTANCE.commentApi.getNewsList(cateId, pageSize, lastId = lastId?.toIntOrNull())

        return buildPostPage(serverResult, pageSize)?: Result.Companion.successWithData(
            ResponseList(
                emptyList(),
                true, null, 0, 0, 0, 0
            )
        )
    }

    override suspend fun fetchRefresh(
        lastId: String,
        pageSize: Int
    ): Result<ResponseList<PostNode>> = loadDataCache(lastId, pageSize)

    override suspend fun fetchLatest(
        lastId: String,
        pageSize: Int
    ): Result<ResponseList<PostNode>> = loadDataNet(lastId, pageSize)

    override suspend fun fetchMore(
        lastId: String,
        pageSize: Int
    ): Result<ResponseList<PostNode>>  = loadDataNet(lastId, pageSize)
}
