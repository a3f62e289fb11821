/*
 * Serves news and home data from JSON snapshots kept in the database cache table, implementing
 * CommentApi. Both reads go through getResult, so the lookup runs on the IO dispatcher and
 * exceptions become Result.javaError, while a missing or unparseable snapshot becomes success with
 * empty data. All other query and mutation methods throw UnsupportedOperationException. One shared
 * instance is handed out by getInstance until clearCache drops it.
 */
package cn.galdavio.keyan.data.source.local

import cn.galdavio.common.wrap.gson.GsonHelper
import cn.galdavio.keyan.apolloserver.CommentListQuery
import cn.galdavio.keyan.apolloserver.CommentMutation
import cn.galdavio.keyan.apolloserver.DeleteCommentMutation
import cn.galdavio.keyan.apolloserver.HomeDataQuery
import cn.galdavio.keyan.apolloserver.LikeCommentMutation
import cn.galdavio.keyan.apolloserver.LikeMutation
import cn.galdavio.keyan.apolloserver.PostListQuery
import cn.galdavio.keyan.apolloserver.ReportCommentMutation
import cn.galdavio.keyan.data.bean.Cache
import cn.galdavio.keyan.network.result.Result
import cn.galdavio.keyan.repository.api.CommentApi
import cn.galdavio.keyan.data.source.local.database.DatabaseProvider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class NewsLocalDataSource : BaseLocalDataSource(), CommentApi {

    companion object {
        private var instance: NewsLocalDataSource? = null

        /**
         * Double-checked locking: the outer check skips the lock once an instance exists, and the
         * inner check stops two threads that both saw null from each building one.
         */
        fun getInstance(): NewsLocalDataSource {
            if (instance == null) {
                synchronized(NewsLocalDataSource::class.java) {
                    if (instance == null) {
                        instance = NewsLocalDataSource()
                    }
                }
            }
            return instance!!

        }
    }

    override fun clearCache() {
        // Existing references keep working; the next getInstance call builds a fresh instance.
        instance = null
    }

    override suspend fun getNewsList(
        categoryId: Int?,
        pageSize: Int?,
        page: Int?,
        lastId: Int?,
        afterId: Int?,
        ids: List<Int>?
    ): Result<PostListQuery.Data> {
        return getResult {
            // A non-null categoryId is turned into the cache key by Cache.getPostCateKey, and the
            // stored JSON is parsed back into PostListQuery.Data.
            DatabaseProvider.INSTANCE.withDatabase { db ->
                val json = db.cacheDao().getJsonByKey(if (categoryId != null) Cache.getPostCateKey(categoryId) else "")
                // When fromJson yields null, Data(null) is substituted, so the caller gets success
                // with no data rather than Result.serviceErrorWithData.
                GsonHelper.instance.fromJson(json, PostListQuery.Data::class.java)
                    ?: PostListQuery.Data(null)
            }
        }
    }

    override suspend fun getHomeData(
        ignoreEmpty: Boolean,
        count: Int
    ): Flow<Result<HomeDataQuery.Data>> {
        // A cold flow: each collection performs one cache read and emits exactly one Result before
        // completing.
        return flow {
            emit(getResult {
                DatabaseProvider.INSTANCE.withDatabase { db ->
                    val json = db.cacheDao().getJsonByKey(Cache.KEY_CATEGORIES)
                    GsonHelper.instance.fromJson(json, HomeDataQuery.Data::class.java)
                        ?: HomeDataQuery.Data(null, null)
                }
            })
        }
    }

    override suspend fun getPostListFlow(postId: Int): Flow<Result<PostListQuery.Data>> {
        throw UnsupportedOperationException()
    }

    override suspend fun like(
        targetId: Int,
        liked: Boolean,
        type: String
    ): Result<LikeMutation.Data> {
        throw UnsupportedOperationException()
    }

    override suspend fun getNewsListCache(
        categoryId: Int?,
        pageSize: Int?,
        page: Int?,
        lastId: Int?,
        afterId: Int?,
        ids: List<Int>?
    ): Result<PostListQuery.Data> {
        throw UnsupportedOperationException()
    }

    override suspend fun postComment(
        postId: Int,
        content: String
    ): Result<CommentMutation.Data> {
        throw UnsupportedOperationException()
    }

    override suspend fun getCommentList(
        postId: Int,
        cursor: String?,
        pageSize: Int?
    ): Result<CommentListQuery.Data> {
        throw UnsupportedOperationException()
    }

    override suspend fun likeComment(
        commentId: String,
        like: Boolean
    ): Result<LikeCommentMutation.Data> {
        throw UnsupportedOperationException()
    }

    override suspend fun deleteComment(commentId: String): Result<DeleteCommentMutation.Data> {
        throw UnsupportedOperationException()
    }

    override suspend fun reportComment(commentId: String): Result<ReportCommentMutation.Data> {
        throw UnsupportedOperationException()
    }
}
