/*
 * Robolectric tests that drive CommentApi and UserApi, taken from ApiManager, against the server
 * TestEnv.server() gives, using the same suspend calls and flows the view models use. Java cannot
 * call suspend functions directly, so call() runs each block in runBlocking on a pool thread and
 * polls with TestEnv.waitFor until it is done. result() and collect() are typed wrappers over
 * call(). login() requests a phone code, logs in with the code the server recorded and saves the
 * user to UserLoader, whose token later calls depend on. Assertions rest on the server's fixed
 * data: post ids, comment counts, categories and error cases.
 */
package cn.galdavio.keyan.repository;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.TestEnv;
import cn.galdavio.keyan.apolloserver.CommentListQuery;
import cn.galdavio.keyan.apolloserver.CommentMutation;
import cn.galdavio.keyan.apolloserver.DestroyUserMutation;
import cn.galdavio.keyan.apolloserver.GetUploadURLQuery;
import cn.galdavio.keyan.apolloserver.HomeDataQuery;
import cn.galdavio.keyan.apolloserver.LikeListQuery;
import cn.galdavio.keyan.apolloserver.LoginWithPhoneQuery;
import cn.galdavio.keyan.apolloserver.PostListQuery;
import cn.galdavio.keyan.apolloserver.UserQuery;
import cn.galdavio.keyan.apolloserver.fragment.CommentListNode;
import cn.galdavio.keyan.apolloserver.fragment.CommentNode;
import cn.galdavio.keyan.apolloserver.fragment.LikeListNode;
import cn.galdavio.keyan.apolloserver.fragment.PostNode;
import cn.galdavio.keyan.apolloserver.fragment.UploadCredential;
import cn.galdavio.keyan.apolloserver.fragment.UserNode;
import cn.galdavio.keyan.apolloserver.type.BindType;
import cn.galdavio.keyan.common.wrap.UserLoader;
import cn.galdavio.keyan.data.source.local.NewsLocalDataSource;
import cn.galdavio.keyan.network.result.Result;
import cn.galdavio.keyan.repository.api.CommentApi;
import cn.galdavio.keyan.repository.api.UserApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data layer as the view models call it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    /**
     * Both APIs are taken once per test instance from the ApiManager singleton.
     */
    private final CommentApi content = ApiManager.INSTANCE.getCommentApi();
    private final UserApi users = ApiManager.INSTANCE.getUserApi();
    private Application app;

    @Before
    public void setUp() {
        // Taken in setUp so every test begins with the server from TestEnv, which is also read
        // later for codes and the base URL.
        TestEnv.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs a suspend call off the main thread while the main looper idles (error results hop to Main). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T call(Function2<CoroutineScope, Continuation<Object>, Object> block) {
        // supplyAsync runs the block on the common pool, so runBlocking blocks a pool thread and
        // not the test thread. That leaves the test thread free to keep the main looper running
        // inside waitFor.
        CompletableFuture<Object> result = CompletableFuture.supplyAsync(() -> {
            try {
                // The raw Function2 cast lets the untyped block pass where runBlocking expects a
                // typed one; the result type is only checked where the caller assigns it.
                return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) block);
            } catch (InterruptedException e) {
                // runBlocking declares InterruptedException to Java, so it is wrapped as unchecked
                // to fit the Supplier lambda.
                throw new IllegalStateException(e);
            }
        });
        TestEnv.waitFor(result::isDone);
        // join after isDone does not block. A block that threw surfaces here as a
        // CompletionException.
        return (T) result.join();
    }

    /**
     * Only narrows the return type to Result<T> so callers can write result(...) without casts.
     */
    private static <T> Result<T> result(Function2<CoroutineScope, Continuation<Object>, Object> block) {
        return call(block);
    }

    private static <T> List<T> collect(Flow<T> flow) {
        // toList appends every emitted value to the given list and returns only once the flow
        // completes. A flow that never ends would keep waitFor polling.
        return call((s, c) -> FlowKt.toList(flow, new ArrayList<>(), c));
    }

    /** Phone code and login as LoginViewModel does them: the user is saved to UserLoader. */
    private UserNode login(String phone) {
        // The code must be requested first so the server has one for lastCode to return.
        Result<?> sent = result((s, c) -> users.getPhoneCode(phone, c));
        assertTrue(sent.isSuccess());
        Result<LoginWithPhoneQuery.Data> login = result((s, c) -> users.loginWithPhone(phone, TestEnv.server().lastCode(phone), c));
        assertTrue(login.isSuccess());
        UserNode user = login.getData().getLoginWithPhone().getFragments().getUserNode();
        // Saving the user to UserLoader makes its token available to later calls, as the user
        // query below depends on.
        UserLoader.Companion.getInstance().saveUser(user);
        return user;
    }

    /**
     * Unwraps the index-th post of a post list result; a result without data fails here with a
     * NullPointerException.
     */
    private static PostNode post(Result<PostListQuery.Data> result, int index) {
        return result.getData().getPosts().get(index).getFragments().getPostNode();
    }

    private CommentListNode comments(int postId, String bookmark) {
        // Page size is 20. A null bookmark asks for the first page, and a returned bookmark asks
        // for the page after it.
        Result<CommentListQuery.Data> result = result((s, c) -> content.getCommentList(postId, bookmark, 20, c));
        assertTrue(result.isSuccess());
        // The comment list sits under the first post of the result.
        return result.getData().getPosts().get(0).getComments().getFragments().getCommentListNode();
    }

    @Test
    public void homeDataPostPagesAndPost() {
        // the home flow gives two results; once the first load is stored, the first one is the cache's
        collect(call((s, c) -> content.getHomeData(true, 5, c)));
        List<Result<HomeDataQuery.Data>> home = collect(call((s, c) -> content.getHomeData(true, 5, c)));
        assertEquals(2, home.size());
        assertTrue(home.get(0).isSuccess() && home.get(0).isFromCache());
        HomeDataQuery.Data data = home.get(1).getData();
        assertFalse(home.get(1).isFromCache());
        assertEquals(5, data.getPosts().size());
        // Posts come newest first, led by id 30.
        assertEquals(30, data.getPosts().get(0).getFragments().getPostNode().get_id());
        assertEquals(6, data.getCategories().size());   // Archive has no posts
        assertEquals("Featured", data.getCategories().get(0).getFragments().getCategoryNode().getName());

        // a page of a category, then the next one from the last id shown
        Result<PostListQuery.Data> first = result((s, c) -> content.getNewsList(2, 3, null, null, null, null, c));
        assertEquals(List.of(26, 21, 16), List.of(post(first, 0).get_id(), post(first, 1).get_id(), post(first, 2).get_id()));
        Result<PostListQuery.Data> next = result((s, c) -> content.getNewsList(2, 3, null, 16, null, null, c));
        assertEquals(11, post(next, 0).get_id());
        // the cache variant reads what the network call stored
        Result<PostListQuery.Data> cached = result((s, c) -> content.getNewsListCache(2, 3, null, 16, null, null, c));
        assertTrue(cached.isFromCache());
        assertEquals(11, post(cached, 0).get_id());
        // A cursor of 6 was never requested from the network, so there is no cached entry: data is
        // null rather than an exception.
        assertNull(result((s, c) -> content.getNewsListCache(2, 3, null, 6, null, null, c)).getData());

        // a post by id: cache-first, then the network
        List<Result<PostListQuery.Data>> byId = collect(call((s, c) -> content.getPostListFlow(12, c)));
        assertEquals(2, byId.size());
        PostNode p = post(byId.get(1), 0);
        assertEquals("The ocean's twilight zone", p.getTitle());
        assertEquals(1, (int) p.getCommentCount());
        // Image links in the body point under the server's base URL.
        assertTrue(p.getBody().contains(TestEnv.server().baseUrl() + "/img/post-12.png"));
    }

    @Test
    public void cacheAndNetworkFlowsGiveTheCacheThenTheNetwork() {
        // nothing cached for this post yet: the cache's result is a miss, the network's the post
        List<Result<PostListQuery.Data>> byId = collect(call((s, c) -> content.getPostListFlow(3, c)));
        assertEquals(2, byId.size());
        // A cache miss still comes out as an unsuccessful result instead of being skipped, which
        // keeps the count at two.
        assertFalse(byId.get(0).isSuccess());
        assertEquals(3, post(byId.get(1), 0).get_id());
        // the local source's home data is one result read from the stored rows
        List<Result<HomeDataQuery.Data>> local = collect(call((s, c) -> NewsLocalDataSource.Companion.getInstance().getHomeData(true, 5, c)));
        assertEquals(1, local.size());
        assertTrue(local.get(0).isSuccess());
    }

    @Test
    public void commentsPagePostLikeReportDelete() {
        // Post 30 has 25 comments, newest first. The first page holds 20, led by comment 25, and
        // the bookmark page holds the other 5, ending with comment 1.
        CommentListNode page = comments(30, null);
        assertEquals(20, page.getComments().size());
        assertEquals("Comment 25 on the newest story.", page.getComments().get(0).getFragments().getCommentNode().getBody());
        assertNotNull(page.getBookmark());
        CommentListNode rest = comments(30, page.getBookmark());
        assertEquals(5, rest.getComments().size());
        assertEquals("Comment 1 on the newest story.", rest.getComments().get(4).getFragments().getCommentNode().getBody());

        UserNode me = login("13900000101");
        // The body is sent with spaces around it and comes back trimmed.
        Result<CommentMutation.Data> posted = result((s, c) -> content.postComment(30, "  Well said.  ", c));
        CommentNode mine = posted.getData().getCommentCreate().getFragments().getCommentNode();
        assertEquals("Well said.", mine.getBody());
        assertEquals(me.get_id(), mine.getAuthor().getFragments().getUserNode().get_id());
        String id = mine.getId();

        assertTrue(result((s, c) -> content.likeComment(id, true, c)).isSuccess());
        // The new comment is now the newest, so it heads the first page, showing the like just
        // made: liked and a count of 1.
        CommentNode top = comments(30, null).getComments().get(0).getFragments().getCommentNode();
        assertEquals(id, top.getId());
        assertEquals(Boolean.TRUE, top.getLiked());
        assertEquals(1, (int) top.getLikeCount());
        assertTrue(result((s, c) -> content.reportComment(id, c)).isSuccess());

        // someone else's comment cannot be deleted; one's own can
        String others = page.getComments().get(0).getFragments().getCommentNode().getId();
        Result<?> refused = result((s, c) -> content.deleteComment(others, c));
        assertFalse(refused.isSuccess());
        // The server's refusal reaches the caller as the app's own string resource, not the raw
        // server text.
        assertEquals(app.getString(R.string.error_user_id), refused.getMessage());
        assertTrue(result((s, c) -> content.deleteComment(id, c)).isSuccess());
        // Once one's own comment is deleted, the previous newest comment is on top again.
        assertEquals("Comment 25 on the newest story.", comments(30, null).getComments().get(0).getFragments().getCommentNode().getBody());
    }

    @Test
    public void loginUserProfileUploadBindAndLikes() throws Exception {
        UserNode me = login("13900000202");
        assertTrue(UserLoader.Companion.getInstance().isLoggedIn());
        // A phone login leaves PHONE as the only bind type.
        assertEquals(List.of(BindType.PHONE), me.getAuth());

        // the user query goes out with the token the header interceptor takes from UserLoader
        Result<UserQuery.Data> user = result((s, c) -> users.getUser(c));
        UserNode fetched = user.getData().getUser().getFragments().getUserNode();
        assertEquals(me.get_id(), fetched.get_id());
        // The fetched user carries the same token the login returned.
        assertEquals(me.getToken(), fetched.getToken());

        // avatar: upload URL, PUT of the bytes, then the access URL saved as the avatar; then a new name
        Result<GetUploadURLQuery.Data> url = result((s, c) -> users.getUploadUrl("avatar", c));
        UploadCredential credential = url.getData().getGetUploadURL().getFragments().getUploadCredential();
        byte[] bytes = {1, 2, 3, 4, 5};
        // The bytes are PUT to the upload URL; fetching the access URL with a plain OkHttp client
        // must give them back unchanged.
        assertTrue(result((s, c) -> users.uploadFile(credential.getUploadURL(), RequestBody.create(bytes), c)).isSuccess());
        byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(credential.getAccessURL()).build()).execute().body().bytes();
        assertArrayEquals(bytes, stored);
        assertTrue(result((s, c) -> users.updateAvatar(credential.getAccessURL(), c)).isSuccess());
        assertTrue(result((s, c) -> users.updateUserName("Neo", c)).isSuccess());

        // WeChat bind; a WeChat account bound to another user is refused with the app's text
        assertTrue(result((s, c) -> users.bindAccount(null, "wx-code-new", BindType.WECHAT, c)).isSuccess());
        // This code belongs to an account already bound to another user on the server, so the bind
        // is refused.
        Result<?> taken = result((s, c) -> users.bindAccount(null, "wx-code-alice", BindType.WECHAT, c));
        assertEquals(app.getString(R.string.error_already_bind), taken.getMessage());

        // refreshUser reloads the user from the server into UserLoader, so the saved user now
        // shows the new name, the avatar and both bind types.
        call((s, c) -> UserLoader.Companion.getInstance().refreshUser(c));
        UserNode saved = UserLoader.Companion.getInstance().getUser();
        assertEquals("Neo", saved.getName());
        assertEquals(credential.getAccessURL(), saved.getAvatar());
        assertTrue(saved.getAuth().containsAll(List.of(BindType.PHONE, BindType.WECHAT)));

        // a liked post shows liked and lands in the like list, newest first
        assertTrue(result((s, c) -> content.like(27, true, "post", c)).isSuccess());
        assertTrue(result((s, c) -> content.like(22, true, "post", c)).isSuccess());
        List<Result<PostListQuery.Data>> flow = collect(call((s, c) -> content.getPostListFlow(27, c)));
        PostNode liked = post(flow.get(1), 0);
        assertEquals(Boolean.TRUE, liked.getLiked());
        assertEquals(1, (int) liked.getLikeCount());
        // like list as LikeViewModel loads it: nothing cached yet, so the network page
        Result<LikeListQuery.Data> cachedLikes = result((s, c) -> users.getLikeList(1, "", "post", c));
        assertNull(cachedLikes.getData());
        // Page size 1 from the starting bookmark; the returned bookmark then gives the second
        // page.
        Result<LikeListQuery.Data> likes = result((s, c) -> users.getLikeListPaged(1, "", "post", c));
        LikeListNode node = likes.getData().getUser().getLikes().getFragments().getLikeListNode();
        assertEquals(22, node.getLikes().get(0).getFragments().getLikeNode().getTarget().getFragments().getPostNode().get_id());
        Result<LikeListQuery.Data> more = result((s, c) -> users.getLikeListPaged(1, node.getBookmark(), "post", c));
        assertEquals(27, more.getData().getUser().getLikes().getFragments().getLikeListNode().getLikes().get(0)
                .getFragments().getLikeNode().getTarget().getFragments().getPostNode().get_id());
    }

    @Test
    public void destroyUserEndsTheAccount() {
        login("13900000303");
        Result<DestroyUserMutation.Data> destroyed = result((s, c) -> users.destroyUser(c));
        // The mutation's data reports true for a destroyed account.
        assertTrue(destroyed.getData().getDestroyUser());
        // the token is gone: the next call is refused with the app's text and the app logs out
        Result<?> after = result((s, c) -> content.like(12, true, "post", c));
        // The old token is refused after the account is gone, with the login-invalid text, and
        // UserLoader is left logged out.
        assertEquals(app.getString(R.string.error_login_invalid), after.getMessage());
        assertFalse(UserLoader.Companion.getInstance().isLoggedIn());
    }

    @Test
    public void serverErrorsReadAsTheAppsTexts() {
        String phone = "13900000404";
        assertTrue(result((s, c) -> users.getPhoneCode(phone, c)).isSuccess());
        // A second code request for the same number right after the first is refused as too
        // frequent.
        Result<?> again = result((s, c) -> users.getPhoneCode(phone, c));
        assertEquals(app.getString(R.string.error_phone_verify_frequent), again.getMessage());
        // Picks a code that differs from the one the server sent, whatever that code is: if it is
        // 0000 the wrong one is 1111, otherwise 0000.
        String wrong = "0000".equals(TestEnv.server().lastCode(phone)) ? "1111" : "0000";
        Result<LoginWithPhoneQuery.Data> login = result((s, c) -> users.loginWithPhone(phone, wrong, c));
        assertFalse(login.isSuccess());
        assertEquals(app.getString(R.string.error_phone_code_verify), login.getMessage());
        // A number too short for the phone format is rejected before any code is sent, with the
        // format text.
        Result<?> format = result((s, c) -> users.getPhoneCode("12345", c));
        assertEquals(app.getString(R.string.error_phone_format), format.getMessage());
    }
}
