/*
 * Backs a news detail screen: it loads one post and its like state from a flow, pages through its
 * comments with a server-side bookmark, and sends like, delete, report and publish requests.
 * Results reach the UI only through the LiveData fields. The private comments list gathers the
 * pages and is reposted as commentsLiveData after each loadMore. commentCountLiveData is written
 * by loadData, loadMore, deleteComment and publishComment, so whichever of them finishes last sets
 * the count shown. Calling loadMore(true) resets the cursor and the list before it fetches a fresh
 * first page.
 */
package cn.galdavio.keyan.ui.module.main.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.galdavio.keyan.R
import cn.galdavio.keyan.apolloserver.fragment.CommentNode
import cn.galdavio.keyan.common.wrap.UserLoader
import cn.galdavio.keyan.data.bean.News
import cn.galdavio.keyan.data.bean.Tag
import cn.galdavio.keyan.ui.base.vm.BaseViewModel
import cn.galdavio.keyan.repository.ApiManager
import cn.galdavio.keyan.router.Navigator
import cn.galdavio.keyan.a.toast.Toasts
import cn.galdavio.keyan.a.util.TimeUtils
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.util.regex.Pattern

class NewsDetailViewModel(var newsId: Int) : BaseViewModel() {
    /**
     * Paging cursor sent with getCommentList. It is null for the first page and is replaced by the
     * bookmark returned with each page.
     */
    var bookmark: String? = null

    val newsLiveData = MutableLiveData<News?>()
    val likedLiveData = MutableLiveData<Boolean>()
    val commentsLiveData = MutableLiveData<ArrayList<CommentNode>>()
    val commentCountLiveData = MutableLiveData<Int?>()
    /**
     * Holds every comment page loaded so far. The same instance is posted to commentsLiveData, so
     * observers receive this list itself rather than a snapshot.
     */
    private val comments: ArrayList<CommentNode> = ArrayList()

    enum class LoadState {
        Completed, Failed, LoadEnd
    }

    var loadStateLiveData = MutableLiveData<LoadState>()
        private set
    val newCommentLiveData = MutableLiveData<CommentNode>()

    /**
     * A null body becomes an empty string. When no post link matches, the input is returned
     * unchanged.
     */
    private fun convertPostLinks(input: String?): String {
        if (input == null) return ""

        // 检查是否包含目标模式
        if ("href=\"/posts/[0-9]+\\.html\"".toRegex().containsMatchIn(input)) {
            val builder = StringBuilder()
            val matcher = Pattern.compile("href=\"/posts/[0-9]+\\.html\"").matcher(input)
            var lastEnd = 0

            while (matcher.find()) {
                // 获取匹配文本
                val matchText = matcher.group()

                // 追加上一个匹配结束位置到当前匹配开始位置的文本
                builder.append(input.substring(lastEnd, matcher.start()))

                // 处理匹配项：替换路径并移除 .html
                var replacedHref = matchText.replace("/posts/", "https://www.main-site.example/app/news/detail?news_id=")
                // For example, href="/posts/123.html" becomes the main-site app route with news_id=123.
                replacedHref = replacedHref.replace(".html", "")

                // 追加处理后的匹配文本
                builder.append(replacedHref)

                // 更新最后匹配结束位置
                lastEnd = matcher.end()
            }

            // 追加剩余文本
            builder.append(input.substring(lastEnd, input.length))

            return builder.toString()
        }
        return input
    }

    /**
     * Every emission of the flow is handled in turn. Failed emissions and emissions with no first
     * post are ignored.
     */
    override suspend fun loadData() {
        val newsFlow = ApiManager.INSTANCE.commentApi.getPostListFlow(newsId)
        var news: News? = null
        newsFlow.collect {
            if (it.isSuccess) {
                it.data?.posts?.getOrNull(0)?.let {
                    // A null createdAt is formatted as 0. Null tags are dropped, and each
                    // remaining tag name gets a "#" prefix, so the name "ai" is shown as "#ai".
                    news = News(
                        it.fragments.postNode.title,
                        convertPostLinks(it.fragments.postNode.body),
                        TimeUtils.INSTANCE.formatRelativeTime(it.fragments.postNode.createdAt ?: 0),
                        it.fragments.postNode.tags?.map { tag ->
                            tag?.let { Tag(tag.fragments.tagNode._id, "#${tag.fragments.tagNode.name}") }
                        }?.filterNotNull() ?: emptyList(),
                        it.fragments.postNode.commentCount ?: 0
                    )
                    // 内容有变化时才刷新
                    if (!jsonEquals(newsLiveData.value, news)) {
                        // The comment count is only refreshed together with a changed News. The
                        // liked state below is set on every successful emission, whether or not
                        // the News changed.
                        commentCountLiveData.value = news?.commentCount
                        newsLiveData.value = news
                    }
                    likedLiveData.value = it.fragments.postNode.liked ?: false
                }
            }
        }
    }

    // 点赞/取消点赞
    fun like() {
        if (!UserLoader.getInstance().isLoggedIn) {
            Navigator.openLogin()
            return
        }
        viewModelScope.launch {
            // A missing liked value counts as not liked, so the first call sends like = true.
            val currentLiked = likedLiveData.value ?: false
            val newLiked = !currentLiked
            val response = ApiManager.INSTANCE.commentApi.like(newsId, newLiked)
            // The liked state, the user's like count and the toast change only after the server
            // accepts the request. On failure the server message is shown instead.
            if (response.isSuccess) {
                likedLiveData.value = newLiked
                UserLoader.getInstance().updateLikeCount(newLiked)
                val tip = if (newLiked) R.string.liked_success else R.string.cancel_like_success
                Toasts.showToast(context, null, tip)
            } else {
                Toasts.showToast(context, response.message ?: "")
            }
        }
    }

    // 点赞/取消点赞评论
    fun likeComment(commentId: String, isLike: Boolean) {
        if (commentId.isEmpty()) return

        viewModelScope.launch {
            // The result is not checked and no LiveData is updated, so the caller has to reflect
            // the new state itself.
            ApiManager.INSTANCE.commentApi.likeComment(commentId, isLike)
        }
    }

    // 删除评论
    fun deleteComment(commentId: String) {
        if (commentId.isEmpty()) return

        viewModelScope.launch {
            val result = ApiManager.INSTANCE.commentApi.deleteComment(commentId)
            // The deleted comment leaves the loaded list and the count drops by one.
            if (result.isSuccess) {
                comments.removeAll { it.id == commentId }
                // A null count is treated as 1, so it becomes 0 instead of going negative from
                // null.
                commentCountLiveData.value = (commentCountLiveData.value ?: 1) - 1
                Toasts.showToast(context, null, R.string.delete_success)
            }
        }
    }

    // 举报评论
    fun reportComment(commentId: String) {
        if (commentId.isEmpty()) return

        viewModelScope.launch {
            val result = ApiManager.INSTANCE.commentApi.reportComment(commentId)
            if (result.isSuccess) {
                Toasts.showToast(context, null, R.string.report_success)
            }
        }
    }

    // fromStart 为 true 时清空书签和已加载的评论，从头加载
    fun loadMore(fromStart: Boolean = false) {
        viewModelScope.launch {
            if (fromStart) {
                bookmark = null
                comments.clear()
            }
            val commentResult = ApiManager.INSTANCE.commentApi.getCommentList(newsId, bookmark)
            // This local list shadows the field, which is why the field is reached through
            // this@NewsDetailViewModel below. The bookmark only advances when a comment list node
            // comes back.
            val comments =
                commentResult.data?.posts?.getOrNull(0)?.comments?.fragments?.commentListNode?.let { commentListNode ->
                    bookmark = commentListNode.bookmark
                    commentListNode.comments?.map {
                        it?.fragments?.commentNode
                    }?.filterNotNull()
                } ?: emptyList()
            this@NewsDetailViewModel.comments.addAll(comments)
            // The list is reposted even when the request failed. After loadMore(true) it is then
            // empty.
            commentsLiveData.value = this@NewsDetailViewModel.comments
            if (commentResult.isSuccess) {
                commentCountLiveData.value = commentResult.data?.posts?.getOrNull(0)?.commentCount ?: 0
                // A full page of exactly 20 comments means more may exist, so Completed is posted.
                // A page of 7, for example, gives LoadEnd.
                loadStateLiveData.value = if (comments.size == 20) LoadState.Completed else LoadState.LoadEnd
            } else {
                loadStateLiveData.value = LoadState.Failed
            }
        }
    }

    fun publishComment(content: String) {
        viewModelScope.launch {
            val result = ApiManager.INSTANCE.commentApi.postComment(newsId, content)
            if (result.isSuccess) {
                result.data?.commentCreate?.fragments?.commentNode?.let {
                    Toasts.showToast(context, null, R.string.comment_publish_success)
                    // The new comment goes out through newCommentLiveData and is not added to the
                    // paged comments list. The count is raised by one, and a null count becomes 1.
                    newCommentLiveData.value = it
                    commentCountLiveData.value = (commentCountLiveData.value ?: 0) + 1
                }
            }
        }
    }
}
