/*
 * Singleton content repository that forwards comment, like, post-list, news-list and home-data
 * calls to a remote CommentApi. It also holds a local CommentApi, but only clearCache uses it;
 * that method clears both sources and drops the singleton. Each data method is a Kotlin suspend
 * function called from Java. It takes the caller's Continuation and returns whatever the remote
 * source returns, which is either the result or the coroutine suspension marker.
 */
package cn.galdavio.keyan.repository2;

import cn.galdavio.keyan.apolloserver.CommentListQuery;
import cn.galdavio.keyan.apolloserver.CommentMutation;
import cn.galdavio.keyan.apolloserver.DeleteCommentMutation;
import cn.galdavio.keyan.apolloserver.HomeDataQuery;
import cn.galdavio.keyan.apolloserver.LikeCommentMutation;
import cn.galdavio.keyan.apolloserver.LikeMutation;
import cn.galdavio.keyan.apolloserver.PostListQuery;
import cn.galdavio.keyan.apolloserver.ReportCommentMutation;
import cn.galdavio.keyan.network.result.Result;
import cn.galdavio.keyan.repository.api.CommentApi;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * 内容相关仓库
 */
public final class ContentRepository extends BaseRepository implements CommentApi {
    public static final ContentRepository.Companion Companion = new ContentRepository.Companion();
    /**
     * Receives every data call in this class.
     */
    private final CommentApi remoteApi;
    /**
     * Used only by clearCache.
     */
    private final CommentApi localApi;
    private static ContentRepository instance;


    @Override
    public void clearCache() {
        this.remoteApi.clearCache();
        this.localApi.clearCache();
        // Dropping the instance makes the next Companion.getInstance build a new repository from
        // the sources passed to that call, instead of reusing these ones.
        instance = null;
    }

    @Override
    public Object postComment(int postId, String content, Continuation<? super Result<CommentMutation.Data>> continuation) {
        // Passes the continuation through unchanged, so the remote source resumes the caller
        // directly; each method below does the same.
        return this.remoteApi.postComment(postId, content, continuation);
    }

    @Override
    public Object getCommentList(int postId, String cursor, Integer pageSize, Continuation<? super Result<CommentListQuery.Data>> continuation) {
        // pageSize is a boxed Integer and may be null; it reaches the remote source unchanged
        // along with the cursor.
        return this.remoteApi.getCommentList(postId, cursor, pageSize, continuation);
    }

    @Override
    public Object getPostListFlow(int postId, Continuation<? super kotlinx.coroutines.flow.Flow<Result<PostListQuery.Data>>> continuation) {
        // Resumes with a Flow rather than a single Result, so the caller collects it after this
        // call completes.
        return this.remoteApi.getPostListFlow(postId, continuation);
    }

    @Override
    public Object getNewsList(Integer categoryId, Integer pageSize, Integer page, Integer lastId, Integer afterId, List<Integer> ids, Continuation<? super Result<PostListQuery.Data>> continuation) {

        // All six filters pass through as given, and this class applies no defaults.
        return this.remoteApi.getNewsList(categoryId, pageSize, page, lastId, afterId, ids, continuation);
    }

    /**
     * ignoreEmpty and count pass through unchanged; the remote source decides how they
     * apply.
     */
    @Override
    public Object getHomeData(boolean ignoreEmpty, int count, Continuation<? super kotlinx.coroutines.flow.Flow<Result<HomeDataQuery.Data>>> continuation) {
        return this.remoteApi.getHomeData(ignoreEmpty, count, continuation);
    }

    @Override
    public Object likeComment(String commentId, boolean liked, Continuation<? super Result<LikeCommentMutation.Data>> continuation) {
        return this.remoteApi.likeComment(commentId, liked, continuation);
    }

    @Override
    public Object deleteComment(String commentId, Continuation<? super Result<DeleteCommentMutation.Data>> continuation) {
        return this.remoteApi.deleteComment(commentId, continuation);
    }

    @Override
    public Object reportComment(String commentId, Continuation<? super Result<ReportCommentMutation.Data>> continuation) {
        return this.remoteApi.reportComment(commentId, continuation);
    }

    @Override
    public Object getNewsListCache(Integer categoryId, Integer pageSize, Integer page, Integer lastId, Integer afterId, List<Integer> ids, Continuation<? super Result<PostListQuery.Data>> continuation) {
        // Forwarded to remoteApi like the other data calls, not to localApi.
        return this.remoteApi.getNewsListCache(categoryId, pageSize, page, lastId, afterId, ids, continuation);
    }

    @Override
    public Object like(int targetId, boolean liked, String type, Continuation<? super Result<LikeMutation.Data>> continuation) {
        // The type string passes through with the target id and the requested like state.
        return this.remoteApi.like(targetId, liked, type, continuation);
    }

    public ContentRepository(CommentApi remoteApi, CommentApi localApi) {
        super();
        this.remoteApi = remoteApi;
        this.localApi = localApi;
    }

    public static final class Companion {
        /**
         * The arguments are used only while no instance exists. Later calls return the existing
         * repository and ignore them until clearCache resets it.
         */
        public final ContentRepository getInstance(CommentApi remoteApi, CommentApi localApi) {
            if (ContentRepository.getInstance() == null) {
                synchronized (ContentRepository.class) {
                    if (ContentRepository.getInstance() == null) {
                        setInstance(new ContentRepository(remoteApi, localApi));
                    }
                }
            }

            return ContentRepository.getInstance();
        }

        private Companion() {
        }
    }

    public static ContentRepository getInstance() {
        // Null before the first Companion.getInstance and again after clearCache.
        return instance;
    }

    public static void setInstance(ContentRepository repository) {
        instance = repository;
    }
}
