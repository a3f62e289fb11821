package cn.galdavio.keyan.repository.api

import cn.galdavio.keyan.apolloserver.CommentListQuery
import cn.galdavio.keyan.apolloserver.CommentMutation
import cn.galdavio.keyan.apolloserver.DeleteCommentMutation
import cn.galdavio.keyan.apolloserver.HomeDataQuery
import cn.galdavio.keyan.apolloserver.LikeCommentMutation
import cn.galdavio.keyan.apolloserver.LikeMutation
import cn.galdavio.keyan.apolloserver.PostListQuery
import cn.galdavio.keyan.apolloserver.ReportCommentMutation
import cn.galdavio.keyan.network.result.Result

import kotlinx.coroutines.flow.Flow

/**
 * Suspend functions; as seen from Java, each result comes back through its continuation.
 * The parameters carry the default arguments.
 */
interface CommentApi : ClearableApi {

    suspend fun deleteComment(commentId: String): Result<DeleteCommentMutation.Data>

    /**
     * cursor and pageSize are nullable. Posts use int ids, while comment methods take String ids.
     */
    suspend fun getCommentList(
        postId: Int,
        // postId and cursor are always passed through, and cursor may be null.
        cursor: String?,
        // Only pageSize has a default, 20.
        pageSize: Int? = 20
    ): Result<CommentListQuery.Data>

    // ignoreEmpty defaults to true and count to 5, so getHomeData() is getHomeData(true, 5).
    suspend fun getHomeData(ignoreEmpty: Boolean = true, count: Int = 5): Flow<Result<HomeDataQuery.Data>>

    /**
     * The parameters follow PostListQuery's variables in order: category, size, page, fromId
     * (the last id shown, the paging cursor), afterId and ids. Each filter defaults to null.
     */
    suspend fun getNewsList(categoryId: Int? = null, pageSize: Int? = null, page: Int? = null, lastId: Int? = null, afterId: Int? = null, ids: List<Int>? = null): Result<PostListQuery.Data>

    /**
     * Same parameters as getNewsList; the two sets of defaults must change together.
     */
    suspend fun getNewsListCache(categoryId: Int? = null, pageSize: Int? = null, page: Int? = null, lastId: Int? = null, afterId: Int? = null, ids: List<Int>? = null): Result<PostListQuery.Data>

    suspend fun getPostListFlow(postId: Int): Flow<Result<PostListQuery.Data>>

    // type defaults to "post", so likes on any other target must pass their type explicitly.
    suspend fun like(targetId: Int, liked: Boolean, type: String = "post"): Result<LikeMutation.Data>

    suspend fun likeComment(commentId: String, liked: Boolean): Result<LikeCommentMutation.Data>

    suspend fun postComment(postId: Int, content: String): Result<CommentMutation.Data>

    suspend fun reportComment(commentId: String): Result<ReportCommentMutation.Data>
}
