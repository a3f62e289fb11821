/*
 * Robolectric tests of NewsDetailActivity against the TestEnv server. open() starts the page
 * through Navigator, waits for the started intent and builds a controller from it, keeping that
 * controller for newIntent. Post content reaches the WebView as a javascript:loadPage(...) URL:
 * waitForPage polls for that URL, and loadPageArgs parses its arguments, the news JSON first and
 * the theme name second. Comment tests open the bottom sheet dialog and wait on its CommentAdapter
 * data. They use layOut to give the RecyclerView a fixed size so rows exist before they are
 * clicked. Tests that post, like or delete log in first through TestEnv.logIn.
 */
package cn.galdavio.keyan.ui.module.main.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.TestEnv;
import cn.galdavio.keyan.common.wrap.RemoteConfig;
import cn.galdavio.keyan.common.wrap.UserLoader;
import cn.galdavio.keyan.router.Navigator;
import cn.galdavio.keyan.ui.module.splash.SplashActivity;
import cn.galdavio.keyan.ui.module.user.login.LoginActivity;
import cn.galdavio.keyan.ui.widget.LoadingView;

import cc.shinichi.library.ImagePreviewActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogListExtKt;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    private Application app;
    /**
     * Set by each open(); tappedPostLinkOpensThatPost passes the next intent to it.
     */
    private ActivityController<NewsDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnv.server();
    }

    @Test
    public void pageLoadsThePostWithRewrittenLinks() throws Exception {
        NewsDetailActivity activity = open(30);
        JSONObject news = waitForPage(activity);
        assertEquals("What we got wrong", news.getString("title"));
        String body = news.getString("body");
        // A link to another post is rewritten into the main site's app detail form, carrying the
        // post id as a query parameter, and no /posts/ path is left in the body.
        assertTrue(body, body.contains("href=\"https://www.main-site.example/app/news/detail?news_id=29\""));
        assertFalse(body.contains("/posts/"));
        // Outside links are kept as they are.
        assertTrue(body.contains("href=\"https://www.reader.example/about\""));
        assertFalse(news.getString("date").isEmpty());
        JSONArray tags = news.getJSONArray("tags");
        assertEquals(2, tags.length());
        assertEquals("#design", tags.getJSONObject(0).getString("name"));
        assertEquals(25, news.getInt("commentCount"));
        // The post's comment count also shows in the bar's title_text.
        assertEquals("25", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        // The second loadPage argument is the theme name.
        assertEquals("light", loadPageArgs(activity.getWebView()).getString(1));
        // the bar goes in at WRAP_CONTENT width: the comment box still holds its icon and the count
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View box = activity.findViewById(R.id.card_inner_root);
        View count = activity.findViewById(R.id.title_text);
        assertTrue("box " + box.getWidth() + ", count ends at " + count.getRight(),
                count.isShown() && count.getRight() < box.getWidth());
    }

    @Test
    public void tappedPostLinkOpensThatPost() throws Exception {
        NewsDetailActivity activity = open(30);
        String body = waitForPage(activity).getString("body");
        // Takes the first href in the body, which is a link to another post; 6 is the length of
        // the href=" prefix.
        String link = body.substring(body.indexOf("href=\"") + 6);
        link = link.substring(0, link.indexOf('"'));
        WebView webView = activity.getWebView();
        // Returning true means the client handled the URL itself, by starting a new
        // NewsDetailActivity instead of navigating the WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(link)));
        Intent next = nextStarted(shadowOf(activity));
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // the page is singleTop and on top: the system hands it the new intent
        controller.newIntent(next);
        // The WebView's last URL names the new post once the same activity has loaded it.
        TestEnv.waitFor(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("Markets at dawn"));
        assertEquals("Markets at dawn", waitForPage(activity).getString("title"));
    }

    @Test
    public void likeNeedsLoginThenLikesAndUnlikesOnTheServer() throws Exception {
        // Logged out, so the first like tap leads to the login screen instead of the server.
        UserLoader.Companion.getInstance().logout();
        NewsDetailActivity activity = open(7);
        waitForPage(activity);
        View like = activity.findViewById(R.id.second_image);
        like.performClick();
        // The login intent is started from the application, not from the activity, so the app's
        // shadow is polled.
        Intent login = nextStarted(shadowOf(app));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        TestEnv.logIn("13900000101");
        like.performClick();
        // The like control turns selected only once the server has answered.
        TestEnv.waitFor(like::isSelected);
        assertEquals(app.getString(R.string.liked_success), ShadowToast.getTextOfLatestToast());
        // The saved user's like count follows the like.
        assertEquals(Integer.valueOf(1), UserLoader.Companion.getInstance().getUser().getLikeCount());
        // the server keeps it: the post opened again shows it liked
        NewsDetailActivity again = open(7);
        View likeAgain = again.findViewById(R.id.second_image);
        TestEnv.waitFor(likeAgain::isSelected);

        likeAgain.performClick();
        TestEnv.waitFor(() -> !likeAgain.isSelected());
        assertEquals(app.getString(R.string.cancel_like_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(0), UserLoader.Companion.getInstance().getUser().getLikeCount());
    }

    @Test
    public void shareSendsTheShareUrlToTheChooser() throws Exception {
        // the app's start: the splash schedules the remote config fetch, whose worker stores the site
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits until the remote config worker has stored the share base URL; before that the
        // share text would lack the site.
        TestEnv.waitFor(() -> !RemoteConfig.Companion.getInstance().getBaseShareUrl().isEmpty());
        NewsDetailActivity activity = open(5);
        waitForPage(activity);
        activity.findViewById(R.id.third_image).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text is the title followed directly by the share URL, built from the remote
        // config base and the post id.
        assertEquals("Notes from the editors" + TestEnv.server().baseUrl() + "/site/posts/5.html",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void commentsOpenAndLoadMore() throws Exception {
        NewsDetailActivity activity = open(30);
        waitForPage(activity);
        MaterialDialog sheet = openComments(activity);
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        // The first page holds 20 of the post's 25 comments.
        TestEnv.waitFor(() -> adapter.getData().size() == 20);
        // The sheet title shows the full count, not the loaded one.
        assertEquals("Comments(25)", ((TextView) sheet.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Comment 25 on the newest story.", adapter.getData().get(0).getBody());
        // scrolling to the end asks for the next page
        list.scrollToPosition(adapter.getItemCount() - 1);
        // The next page adds the other 5, ending with the oldest comment.
        TestEnv.waitFor(() -> adapter.getData().size() == 25);
        assertEquals("Comment 1 on the newest story.", adapter.getData().get(24).getBody());
    }

    @Test
    public void postLikeAndDeleteOwnComment() throws Exception {
        TestEnv.logIn("13900000102");
        NewsDetailActivity activity = open(12);
        waitForPage(activity);
        MaterialDialog sheet = openComments(activity);
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        // Post 12 starts with one comment on the server.
        TestEnv.waitFor(() -> adapter.getData().size() == 1);

        EditText input = sheet.findViewById(R.id.editText);
        Button send = sheet.findViewById(R.id.btnSend);
        // whitespace alone sends nothing (the reload at the end would show it)
        input.setText("   ");
        send.performClick();
        input.setText("  First from me  ");
        send.performClick();
        // The whitespace-only send added nothing; the second text was added at the top, trimmed.
        TestEnv.waitFor(() -> adapter.getData().size() == 2);
        assertEquals("First from me", adapter.getData().get(0).getBody());
        // The input is cleared after a send goes through.
        assertEquals("", input.getText().toString());
        // The bar's count rises from 1 to 2.
        assertEquals("2", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        // like it: the row changes at once, and the server keeps it
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgLike).performClick();
        layOut(list);
        CheckBox rowLike = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgLike);
        assertTrue(rowLike.isChecked());
        assertEquals("1", rowLike.getText().toString());
        closeComments(sheet);
        openComments(activity);
        // Reopening refills the same adapter from the server, which is why the old adapter
        // reference still sees the reload.
        TestEnv.waitFor(() -> adapter.getData().size() == 2 && Boolean.TRUE.equals(adapter.getData().get(0).getLiked()));

        // long-press one's own: delete
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Delete is the first entry of the own-comment menu. The row goes at once, and the toast
        // follows the server's answer.
        chooseMenuItem(R.array.read_later_comment_del, 0);
        assertEquals(1, adapter.getData().size());
        TestEnv.waitFor(() -> app.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()));
        closeComments(sheet);
        openComments(activity);
        // After the reload only the comment the post had before remains.
        TestEnv.waitFor(() -> adapter.getData().size() == 1
                && "More like this please.".equals(adapter.getData().get(0).getBody()));
    }

    @Test
    public void commentSheetShowsItsLoadingAfterTheEmptyStateAndCloses() throws Exception {
        TestEnv.logIn("13900000104");
        NewsDetailActivity activity = open(9);
        waitForPage(activity);
        MaterialDialog sheet = openComments(activity);
        LoadingView loading = sheet.findViewById(R.id.loadingComment);
        // Post 9 has no comments, so the loading view ends in its failed state.
        TestEnv.waitFor(loading::isFailed);
        // sending from the empty state brings the loading animation back
        ((EditText) sheet.findViewById(R.id.editText)).setText("Hello");
        sheet.findViewById(R.id.btnSend).performClick();
        // Sending from the empty state shows the animation again at once, before the server
        // answers.
        assertEquals(View.VISIBLE, loading.findViewById(R.id.animationView).getVisibility());
        CommentAdapter adapter = (CommentAdapter) ((RecyclerView) sheet.findViewById(R.id.recyclerView)).getAdapter();
        TestEnv.waitFor(() -> adapter.getData().size() == 1);

        closeComments(sheet);
    }

    @Test
    public void longPressOnAnothersCommentReportsOrCopies() throws Exception {
        TestEnv.logIn("13900000103");
        NewsDetailActivity activity = open(28);
        waitForPage(activity);
        MaterialDialog sheet = openComments(activity);
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        TestEnv.waitFor(() -> adapter.getData().size() == 1);

        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // On another user's comment the menu offers report first and copy second.
        chooseMenuItem(R.array.read_later_comment_report, 0);
        TestEnv.waitFor(() -> app.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()));
        // Reporting leaves the row in the list.
        assertEquals(1, adapter.getData().size());

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        chooseMenuItem(R.array.read_later_comment_report, 1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the comment body on the clipboard.
        assertEquals("Good read.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedImageOpensTheViewerAtIt() throws Exception {
        NewsDetailActivity activity = open(3);
        waitForPage(activity);
        // The page's script bridge is registered under the name keyan. Calling clickImage on it
        // directly makes the same call the script makes.
        Object bridge = shadowOf(activity.getWebView()).getJavascriptInterface("keyan");
        String[] images = {"http://127.0.0.1/img/post-3.png", "http://127.0.0.1/img/detail-3.png"};
        ((NewsDetailActivity.NewsDetailJsApi) bridge).clickImage(images, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Arrays.asList(images), viewer.getStringArrayListExtra("images"));
        // The tapped index, 1, is passed on to the viewer together with the full list.
        assertEquals(1, viewer.getIntExtra("index", 0));
    }

    // --- helpers

    private NewsDetailActivity open(int newsId) {
        Navigator.INSTANCE.openNewsDetail(newsId);
        // setup() takes the activity through create, start and resume before the test touches it.
        controller = Robolectric.buildActivity(NewsDetailActivity.class, nextStarted(shadowOf(app))).setup();
        return controller.get();
    }

    /** ARouter starts activities through its interceptor thread: waits for the start. */
    private static Intent nextStarted(org.robolectric.shadows.ShadowContextWrapper starter) {
        Intent[] next = new Intent[1];
        // The start is not seen at once, so it is polled; the array lets the lambda keep the
        // intent it found.
        TestEnv.waitFor(() -> (next[0] = starter.getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the app's loadPage call and returns the news JSON it carries. */
    private static JSONObject waitForPage(NewsDetailActivity activity) throws Exception {
        WebView webView = activity.getWebView();
        // String.valueOf turns a null last URL, before any load, into text, so startsWith cannot
        // throw.
        TestEnv.waitFor(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:loadPage("));
        return new JSONObject(loadPageArgs(webView).getString(0));
    }

    /** The arguments of the last loadPage call, as the page's script would get them. */
    private static JSONArray loadPageArgs(WebView webView) throws Exception {
        String call = shadowOf(webView).getLastLoadedUrl();
        // Cuts the loadPage( prefix and the closing parenthesis and wraps the rest in brackets.
        // For example, loadPage({...},"light") becomes the array [{...},"light"]; this only parses
        // when each argument is a JSON literal.
        return new JSONArray("[" + call.substring("javascript:loadPage(".length(), call.length() - 1) + "]");
    }

    private static MaterialDialog openComments(NewsDetailActivity activity) {
        // Tapping the comment box opens the sheet; the idle lets the dialog show before it is
        // read.
        activity.findViewById(R.id.card_inner_root).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MaterialDialog sheet = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    /** The sheet's close button: the sheet slides away and is gone. */
    private static void closeComments(MaterialDialog sheet) {
        sheet.findViewById(R.id.imgClose).performClick();
        // idleFor moves the looper clock one second ahead so the slide-away ends and the sheet is
        // dismissed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(sheet.isShowing());
    }

    private void chooseMenuItem(int arrayRes, int index) {
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The menu dialog's list is laid out so its rows exist before one is picked.
        RecyclerView items = DialogListExtKt.getRecyclerView(menu);
        layOut(items);
        View item = items.findViewHolderForAdapterPosition(index).itemView;
        TextView title = item.findViewById(com.afollestad.materialdialogs.R.id.md_title);
        // Checks that the row's text matches the resource array entry, so the index really picks
        // the intended action.
        assertEquals(app.getResources().getStringArray(arrayRes)[index], title.getText().toString());
        item.performClick();
        // Runs the work posted by the click, such as dismissing the menu and acting on the choice.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void layOut(RecyclerView list) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An exact 1080 by 1920 measure and layout makes the RecyclerView create and place its
        // visible rows, which Robolectric does not do unasked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static WebResourceRequest request(String url) {
        // A minimal request for a main-frame GET made by a user gesture, with no headers, so
        // shouldOverrideUrlLoading sees a plain tapped link.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }
}
