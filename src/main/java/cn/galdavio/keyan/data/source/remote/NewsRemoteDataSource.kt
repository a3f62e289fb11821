/*
 * Serves news posts, home data and comments through generated Apollo GraphQL queries and
 * mutations, as one shared instance that is created lazily. Each query method builds its operation
 * from its arguments and hands it to one of three base-class helpers: getApolloResultCache,
 * getApolloResultNet or getApolloResultCacheAndNet. Mutations instead go through getApolloResult
 * with a block that calls mutate. clearCache drops the base Apollo client and the shared instance,
 * so the next getInstance creates a new source.
 */
package cn.galdavio.keyan.data.source.remote

import cn.galdavio.keyan.apolloserver.CommentListQuery
import cn.galdavio.keyan.apolloserver.CommentMutation
import cn.galdavio.keyan.apolloserver.DeleteCommentMutation
import cn.galdavio.keyan.apolloserver.HomeDataQuery
import cn.galdavio.keyan.apolloserver.LikeCommentMutation
import cn.galdavio.keyan.apolloserver.LikeMutation
import cn.galdavio.keyan.apolloserver.PostListQuery
import cn.galdavio.keyan.apolloserver.ReportCommentMutation
import cn.galdavio.keyan.network.result.Result
import cn.galdavio.keyan.repository.api.CommentApi
import com.apollographql.apollo.api.Input

class NewsRemoteDataSource private constructor(): BaseRemoteDataSource(), CommentApi {
    companion object {
        private var instance: NewsRemoteDataSource? = null
            private set
            /**
             * This uses the same double null check under a class lock, and the same JvmName rename
             * that keeps the getter from clashing with getInstance.
             */
            @JvmName("obtainInstance") get() {
                if (field == null) {
                    synchronized(NewsRemoteDataSource::class.java) {
                        if (field == null) {
                            field =
                                NewsRemoteDataSource()
                        }
                    }
                }
                return field
            }

        fun getInstance() = instance!!
    }

    /**
     * The cached and network variants build identical PostListQuery arguments and differ only in
     * which base helper runs them; every argument is nullable, so callers pass null for filters
     * they skip.
     */
    override suspend fun getNewsListCache(categoryId: Int?, pageSize: Int?, page: Int?, lastId: Int?, afterId: Int?, ids: List<Int>?) =
        getApolloResultCache(PostListQuery(Input.optional(categoryId), Input.optional(pageSize), Input.optional(page), Input.optional(lastId), Input.optional(afterId), Input.optional(ids)))
    override suspend fun getNewsList(categoryId: Int?, pageSize: Int?, page: Int?, lastId: Int?, afterId: Int?, ids: List<Int>?) =
        getApolloResultNet(PostListQuery(Input.optional(categoryId), Input.optional(pageSize), Input.optional(page), Input.optional(lastId), Input.optional(afterId), Input.optional(ids)))

    override suspend fun getHomeData(ignoreEmpty: Boolean, count: Int) = getApolloResultCacheAndNet(HomeDataQuery(Input.optional(ignoreEmpty), Input.optional(count)))

    override suspend fun postComment(
        postId: Int,
        content: String
    ): Result<CommentMutation.Data> = getApolloResult {
            // Arguments reach CommentMutation in the order content, postId, which is the reverse
            // of this method's parameter order.
            mutate(CommentMutation(content, postId)) }

    override suspend fun reportComment(commentId: String): Result<ReportCommentMutation.Data> = getApolloResult {
        mutate(ReportCommentMutation(commentId)) }

    /**
     * The single postId is wrapped in a one-element list, and pageSize comes before cursor to
     * match the query's argument order rather than this method's.
     */
    override suspend fun getCommentList(
        postId: Int,
        cursor: String?,
        pageSize: Int?
    ): Result<CommentListQuery.Data> = getApolloResultNet(CommentListQuery(Input.optional(listOf(postId)), Input.optional(pageSize), Input.optional(cursor)))

    /**
     * The named ids argument lets every other PostListQuery input keep its default; for example,
     * postId 42 becomes ids [42].
     */
    override suspend fun getPostListFlow(postId: Int) =
        getApolloResultCacheAndNet(PostListQuery(ids = Input.optional(listOf(postId))))

    override suspend fun like(id: Int, like: Boolean, type: String): Result<LikeMutation.Data> = getApolloResult {
        mutate(LikeMutation(id, like, type)) }

    override suspend fun likeComment(commentId: String, like: Boolean): Result<LikeCommentMutation.Data> {
        return getApolloResult {
            mutate(LikeCommentMutation(commentId, like)) }
    }

    override suspend fun deleteComment(commentId: String): Result<DeleteCommentMutation.Data> = getApolloResult {
        mutate(DeleteCommentMutation(commentId)) }

    /**
     * There is no service field to reset here, unlike the config source, so only the Apollo client
     * and the shared instance are released.
     */
    override fun clearCache() {
        super.clearApolloClient()
        instance = null
    }
}
