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
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 内容相关仓库
 */
public final class ContentRepository extends BaseRepository implements CommentApi {
    public static final ContentRepository.Companion Companion = new ContentRepository.Companion(null);
    private final CommentApi remoteApi;
    /**
     * Only clearCache touches localApi; every data call below goes to remoteApi.
     */
    private final CommentApi localApi;
    private static ContentRepository instance;


    @Override
    public void clearCache() {
        // Clears both sources, then drops the singleton so the next getInstance builds a fresh
        // repository from the arguments it is given then.
        this.remoteApi.clearCache();
        this.localApi.clearCache();
        instance = null;
    }

    @Override
    public Object postComment(int $super$postId, String $super$content, Continuation<? super Result<CommentMutation.Data>> $super$continuation) {
        return this.remoteApi.postComment($super$postId, $super$content, $super$continuation);
    }

    @Override
    public Object getCommentList(int $super$postId, String $super$cursor, Integer $super$limit, Continuation<? super Result<CommentListQuery.Data>> $super$continuation) {
        return this.remoteApi.getCommentList($super$postId, $super$cursor, $super$limit, $super$continuation);
    }

    @Override
    public Object getPostListFlow(int $super$page, Continuation<? super kotlinx.coroutines.flow.Flow<Result<PostListQuery.Data>>> $super$continuation) {
        return this.remoteApi.getPostListFlow($super$page, $super$continuation);
    }

    @Override
    public Object getNewsList(Integer $super$categoryId, Integer $super$pageSize, Integer $super$page, Integer $super$lastId, Integer $super$afterId, List<Integer> ids, Continuation<? super Result<PostListQuery.Data>> $super$continuation) {

        return this.remoteApi.getNewsList($super$categoryId, $super$pageSize, $super$page, $super$lastId, $super$afterId, ids, $super$continuation);
    }

    /**
     * showLocalFirst and cacheSize pass through unchanged; the remote source decides how they
     * apply.
     */
    @Override
    public Object getHomeData(boolean $super$showLocalFirst, int $super$cacheSize, Continuation<? super kotlinx.coroutines.flow.Flow<Result<HomeDataQuery.Data>>> $super$continuation) {
        return this.remoteApi.getHomeData($super$showLocalFirst, $super$cacheSize, $super$continuation);
    }

    @Override
    public Object likeComment(String $super$commentId, boolean $super$like, Continuation<? super Result<LikeCommentMutation.Data>> $super$continuation) {
        return this.remoteApi.likeComment($super$commentId, $super$like, $super$continuation);
    }

    @Override
    public Object deleteComment(String $super$commentId, Continuation<? super Result<DeleteCommentMutation.Data>> $super$continuation) {
        return this.remoteApi.deleteComment($super$commentId, $super$continuation);
    }

    @Override
    public Object reportComment(String $super$commentId, Continuation<? super Result<ReportCommentMutation.Data>> $super$continuation) {
        return this.remoteApi.reportComment($super$commentId, $super$continuation);
    }

    @Override
    public Object getNewsListCache(Integer $super$categoryId, Integer $super$pageSize, Integer $super$page, Integer $super$lastId, Integer $super$afterId, List<Integer> ids, Continuation<? super Result<PostListQuery.Data>> $super$continuation) {
        // This cache variant also goes to remoteApi, not localApi.
        return this.remoteApi.getNewsListCache($super$categoryId, $super$pageSize, $super$page, $super$lastId, $super$afterId, ids, $super$continuation);
    }

    @Override
    public Object like(int $super$targetId, boolean $super$like, String $super$type, Continuation<? super Result<LikeMutation.Data>> $super$continuation) {
        return this.remoteApi.like($super$targetId, $super$like, $super$type, $super$continuation);
    }

    public ContentRepository(CommentApi remoteApi, CommentApi localApi) {
        super();
        this.remoteApi = remoteApi;
        this.localApi = localApi;
    }

    public static final class Companion {
        /**
         * The arguments are used only when no instance exists; later calls ignore them and return
         * the current one.
         */
        public final ContentRepository getInstance(CommentApi remoteApi, CommentApi localApi) {
            // The outer check skips locking once an instance is built. The inner check, under the
            // class lock, stops a second construction when two threads both saw null.
            if (ContentRepository.getInstance() == null) {
                synchronized (ContentRepository.class) {
                    if (ContentRepository.getInstance() == null) {
                        setInstance(new ContentRepository(remoteApi, localApi));
                    }
                }
            }

            ContentRepository instance = ContentRepository.getInstance();
            return instance;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static ContentRepository getInstance() {
        return instance;
    }

    public static void setInstance(ContentRepository repository) {
        instance = repository;
    }
}
