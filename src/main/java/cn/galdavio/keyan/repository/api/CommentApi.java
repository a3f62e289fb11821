package cn.galdavio.keyan.repository.api;

import cn.galdavio.keyan.apolloserver.CommentListQuery;
import cn.galdavio.keyan.apolloserver.CommentMutation;
import cn.galdavio.keyan.apolloserver.DeleteCommentMutation;
import cn.galdavio.keyan.apolloserver.HomeDataQuery;
import cn.galdavio.keyan.apolloserver.LikeCommentMutation;
import cn.galdavio.keyan.apolloserver.LikeMutation;
import cn.galdavio.keyan.apolloserver.PostListQuery;
import cn.galdavio.keyan.apolloserver.ReportCommentMutation;
import cn.galdavio.keyan.network.result.Result;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Suspend functions as seen from Java: each result comes back through its continuation.
 * DefaultImpls supplies the default arguments.
 */
public interface CommentApi extends ClearableApi {

    // Default-argument bridges; bits of defaultMask mark the arguments left at their defaults.
    public static final class DefaultImpls {
        public static Object getCommentList$default(CommentApi commentApi, int postId, String cursor, Integer pageSize, Continuation continuation, int defaultMask, Object superCall) {
            // A non-null superCall marks a super call, which cannot take default arguments, so it
            // fails instead of filling values.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCommentList");
            }
            // Only pageSize (bit 4) has a default, 20. postId and cursor are always passed
            // through, and cursor may be null.
            if ((defaultMask & 4) != 0) {
                pageSize = 20;
            }
            return commentApi.getCommentList(postId, cursor, pageSize, continuation);
        }

        public static Object getHomeData$default(CommentApi commentApi, boolean refresh, int count, Continuation continuation, int defaultMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getHomeData");
            }
            // Bit 1 defaults refresh to true and bit 2 defaults count to 5. Mask 3 gives
            // getHomeData(true, 5, ...).
            if ((defaultMask & 1) != 0) {
                refresh = true;
            }
            if ((defaultMask & 2) != 0) {
                count = 5;
            }
            return commentApi.getHomeData(refresh, count, continuation);
        }

        public static Object getNewsList$default(CommentApi commentApi, Integer page, Integer limit, Integer offset, Integer type, Integer categoryId, List tagIds, Continuation continuation, int defaultMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getNewsList");
            }
            // Each filter has its own bit from 1 to 32, and an omitted filter becomes null.
            // Example: mask 33 nulls only page and tagIds.
            if ((defaultMask & 1) != 0) {
                page = null;
            }
            if ((defaultMask & 2) != 0) {
                limit = null;
            }
            if ((defaultMask & 4) != 0) {
                offset = null;
            }
            if ((defaultMask & 8) != 0) {
                type = null;
            }
            if ((defaultMask & 16) != 0) {
                categoryId = null;
            }
            if ((defaultMask & 32) != 0) {
                tagIds = null;
            }
            return commentApi.getNewsList(page, limit, offset, type, categoryId, tagIds, continuation);
        }

        public static Object getNewsListCache$default(CommentApi commentApi, Integer page, Integer limit, Integer offset, Integer type, Integer categoryId, List tagIds, Continuation continuation, int defaultMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getNewsListCache");
            }
            // Same defaults as getNewsList; the two bridges must change together.
            if ((defaultMask & 1) != 0) {
                page = null;
            }
            if ((defaultMask & 2) != 0) {
                limit = null;
            }
            if ((defaultMask & 4) != 0) {
                offset = null;
            }
            if ((defaultMask & 8) != 0) {
                type = null;
            }
            if ((defaultMask & 16) != 0) {
                categoryId = null;
            }
            if ((defaultMask & 32) != 0) {
                tagIds = null;
            }
            return commentApi.getNewsListCache(page, limit, offset, type, categoryId, tagIds, continuation);
        }

        public static Object like$default(CommentApi commentApi, int targetId, boolean liked, String type, Continuation continuation, int defaultMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: like");
            }
            // type defaults to "post", so likes on any other target must pass their type
            // explicitly.
            if ((defaultMask & 4) != 0) {
                type = "post";
            }
            return commentApi.like(targetId, liked, type, continuation);
        }
    }

    Object deleteComment(String commentId, Continuation<? super Result<DeleteCommentMutation.Data>> continuation);

    /**
     * cursor and pageSize are nullable. Posts use int ids, while comment methods take String ids.
     */
    Object getCommentList(int postId, String cursor, Integer pageSize, Continuation<? super Result<CommentListQuery.Data>> continuation);

    Object getHomeData(boolean refresh, int count, Continuation<? super kotlinx.coroutines.q2.b<Result<HomeDataQuery.Data>>> continuation);

    Object getNewsList(Integer page, Integer limit, Integer offset, Integer type, Integer categoryId, List<Integer> tagIds, Continuation<? super Result<PostListQuery.Data>> continuation);

    /**
     * Same parameters as getNewsList.
     */
    Object getNewsListCache(Integer page, Integer limit, Integer offset, Integer type, Integer categoryId, List<Integer> tagIds, Continuation<? super Result<PostListQuery.Data>> continuation);

    Object getPostListFlow(int page, Continuation<? super kotlinx.coroutines.q2.b<Result<PostListQuery.Data>>> continuation);

    Object like(int targetId, boolean liked, String type, Continuation<? super Result<LikeMutation.Data>> continuation);

    Object likeComment(String commentId, boolean liked, Continuation<? super Result<LikeCommentMutation.Data>> continuation);

    Object postComment(int postId, String content, Continuation<? super Result<CommentMutation.Data>> continuation);

    Object reportComment(String commentId, Continuation<? super Result<ReportCommentMutation.Data>> continuation);
}
