/*
 * Drives the profile screen and the liked-posts list under Robolectric against the test server,
 * each test after a phone login. Screens are reached the way the app opens them, by taking the
 * next started activity from the shadow application, and the test then works their views, dialogs
 * and activity results by hand. Work that finishes on other threads is awaited by polling with
 * TestEnv.waitFor, while main-looper work is flushed with idle or idleFor. What the server now
 * holds is checked through the app's own API under runBlocking or with raw HTTP calls, not only
 * through what the screen shows.
 */
package cn.galdavio.keyan.ui.module.user;

import static cn.galdavio.keyan.ui.module.user.UserTest.desc;
import static cn.galdavio.keyan.ui.module.user.UserTest.follow;
import static cn.galdavio.keyan.ui.module.user.UserTest.next;
import static cn.galdavio.keyan.ui.module.user.UserTest.openProfile;
import static cn.galdavio.keyan.ui.module.user.UserTest.settings;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.TestEnv;
import cn.galdavio.keyan.apolloserver.UserQuery;
import cn.galdavio.keyan.common.wrap.CropImageContract;
import cn.galdavio.keyan.common.wrap.CropRequest;
import cn.galdavio.keyan.common.wrap.UserLoader;
import cn.galdavio.keyan.network.result.Result;
import cn.galdavio.keyan.repository.ApiManager;
import cn.galdavio.keyan.ui.module.main.detail.NewsDetailActivity;
import cn.galdavio.keyan.ui.module.user.like.LikeActivity;
import cn.galdavio.keyan.ui.module.user.like.LikeFragment;
import cn.galdavio.keyan.ui.module.user.like.LikeViewModel;
import cn.galdavio.keyan.ui.module.user.like.LikeAdapter;
import cn.galdavio.keyan.ui.module.user.login.LoginActivity;
import cn.galdavio.keyan.ui.module.user.profile.ProfileActivity;
import cn.galdavio.keyan.ui.widget.LoadingView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile screen's jobs and the liked-posts list, for a user logged in by phone. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    private Application app;

    /**
     * Runs before each test: logging out here makes every test start signed out, whatever the
     * previous test left in UserLoader's shared instance.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestEnv.server();
        UserLoader.Companion.getInstance().logout();
    }

    @Test
    public void nicknameChangeReachesTheServer() throws Exception {
        TestEnv.logIn("13700000711");
        ProfileActivity profile = openProfile();
        // The first option row opens an input dialog, and idling the main looper lets it show so
        // that ShadowDialog.getLatestDialog returns it.
        profile.getBinding().optionOne.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogInputExtKt.getInputField(dialog).setText("Carol");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        // The save reaches the server off the main thread, so the test polls until the row's
        // subtitle shows the new name before it checks the server copy through user() and the
        // locally cached user.
        TestEnv.waitFor(() -> "Carol".equals(desc(profile.getBinding().optionOne)));
        assertEquals("Carol", user().getName());
        assertEquals("Carol", UserLoader.Companion.getInstance().getUser().getName());
    }

    @Test
    public void avatarFromTheCameraIsCroppedUploadedAndShown() throws Exception {
        TestEnv.logIn("13700000712");
        // Granted up front, because under Robolectric nothing would answer a runtime permission
        // request for the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ProfileActivity profile = openProfile();
        profile.getBinding().imageView.performClick();
        MaterialDialog sheet = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The sheet's items sit in a RecyclerView, which has no view holders until it is measured
        // and laid out; item 0 is the one that starts the camera, as the next intent's action
        // checks.
        RecyclerView items = DialogListExtKt.getRecyclerView(sheet);
        layOut(items);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the camera writes its photo where it was asked to
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The app passes the Uri it wants the photo at, so writing a 40x30 JPEG there plays the
        // camera, and the result carries no data intent because the picture is already in place.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        // the crop app crops that photo into the MediaStore item it was given
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // which the intent lets it write
        assertEquals(output, crop.intent.getClipData().getItemAt(0).getUri());
        assertTrue((crop.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        File cropped;
        // The _data column gives the file path behind the MediaStore item; its parent directory is
        // created because nothing may have made it in Robolectric's file system, and a 30x30 image
        // is written so its bytes differ from the 40x30 photo.
        try (Cursor row = app.getContentResolver().query(output, new String[] {"_data"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            cropped = new File(row.getString(0));
        }
        cropped.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The reply is an empty intent that names no image, so the byte check below shows the app
        // read the crop from the output Uri it chose itself.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // Polled until the avatar value is an http URL, which the test takes as the end of the
        // upload.
        TestEnv.waitFor(() -> profile.getViewModel().getAvatar().getValue().startsWith("http"));
        String url = profile.getViewModel().getAvatar().getValue();
        assertTrue(url, url.startsWith(TestEnv.server().baseUrl() + "/files/avatar/"));
        assertEquals(url, user().getAvatar());
        // The download must equal the 30x30 crop written above, not the 40x30 camera photo, so the
        // server holds the cropped file.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), get(url));
        // kept for the profile's next opening
        assertEquals(url, UserLoader.Companion.getInstance().getUser().getAvatar());
    }

    @Test
    public void cancelledCropGivesNoPictureAndLeavesNoEmptyOne() {
        // An empty MediaStore row serves as the source photo; no image bytes are needed because no
        // crop is ever performed.
        Uri photo = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        CropImageContract contract = new CropImageContract();
        // createIntent sets up the MediaStore item the crop would write to, the same kind of row
        // the avatar test finds through _data; a cancelled result must give the empty Uri and
        // delete that item, which the empty query below checks.
        Uri output = contract.createIntent(app, new CropRequest(photo, 1, 1, 0, 0)).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(Uri.parse(""), contract.parseResult(Activity.RESULT_CANCELED, null));
        try (Cursor row = app.getContentResolver().query(output, null, null, null, null)) {
            assertFalse(row.moveToFirst());
        }
    }

    @Test
    public void likedPostsListRefreshLoadMoreAndOpen() throws Exception {
        TestEnv.logIn("13700000713");
        // 21 posts liked the detail screen's way, the newest like last
        for (int id = 1; id <= 21; id++) {
            // Copied into an effectively final local, because the lambda cannot capture the loop
            // variable id, which changes on each pass.
            int post = id;
            // Each like completes under runBlocking before the next starts, so ids 1 to 21 are
            // liked in order and 21 is the newest.
            run((s, c) -> ApiManager.INSTANCE.getCommentApi().like(post, true, "post", c));
        }
        settings().clickCollect(null);
        LikeActivity likes = follow(LikeActivity.class);
        RecyclerView list = likes.findViewById(R.id.recycler_view);
        LikeAdapter adapter = (LikeAdapter) list.getAdapter();
        // the first page, newest like first, once the list's own refresh after it is in
        LikeViewModel model = ((LikeFragment) likes.getSupportFragmentManager().findFragmentById(R.id.container)).getViewModel();
        // Waits until the first load has settled, with the no-more flag set and no request in
        // flight, so the counts below are stable.
        TestEnv.waitFor(() -> Boolean.TRUE.equals(model.getNoMoreState().getValue()) && !model.isLoading());
        // A page holds 20 items, newest first: ids 21 down to 2, which leaves id 1 for the next
        // page.
        assertEquals(20, adapter.getData().size());
        assertEquals(21, adapter.getData().get(0).getPostNode().get_id());
        assertEquals(2, adapter.getData().get(19).getPostNode().get_id());

        // pull to refresh: the first page again, with the newest like on top
        run((s, c) -> ApiManager.INSTANCE.getCommentApi().like(22, true, "post", c));
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        refresh.autoRefresh();
        // idleFor advances the main looper's clock by two seconds, so the refresh layout's delayed
        // tasks within that time run and the load can start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With the like on 22 added, the first page is 22 down to 3, still 20 items.
        TestEnv.waitFor(() -> adapter.getData().size() == 20 && adapter.getData().get(0).getPostNode().get_id() == 22);

        // load more: the rest, after the first page
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Load more continues after those 20 of the 22 likes and appends 2 and then 1.
        TestEnv.waitFor(() -> adapter.getData().size() == 22);
        assertEquals(2, adapter.getData().get(20).getPostNode().get_id());
        assertEquals(1, adapter.getData().get(21).getPostNode().get_id());

        layOut(list);
        // Adapter positions count header views first, so the first liked post sits at
        // getHeaderLayoutCount(); it is post 22, which the detail intent must carry as news_id.
        list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView.performClick();
        Intent detail = next();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(22, detail.getIntExtra("news_id", 0));
    }

    @Test
    public void logoutSignsOutAndTheProfileIsGatedAgain() throws Exception {
        TestEnv.logIn("13700000714");
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.button_one).performClick();
        clickYes();
        assertTrue(profile.isFinishing());
        assertFalse(UserLoader.Companion.getInstance().isLoggedIn());
        // Signed out again, opening the profile from settings must route to the login page, just
        // as it does for a user who never logged in.
        settings().openProfile(null);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void deleteAccountRemovesItOnTheServer() throws Exception {
        TestEnv.logIn("13700000715");
        // Read while still logged in, since after deletion the loader is signed out and this token
        // is the only way left to ask the server about the removed user.
        String token = UserLoader.Companion.getInstance().getToken();
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.button_two).performClick();
        clickYes();
        // Deletion waits on the server, so the finish is polled for, where the logout test can
        // assert it right after the click.
        TestEnv.waitFor(profile::isFinishing);
        assertEquals(app.getString(R.string.toast_destroy_success), ShadowToast.getTextOfLatestToast());
        assertFalse(UserLoader.Companion.getInstance().isLoggedIn());
        // the old token no longer names a user
        String answer = new String(post("{\"query\":\"{ user { _id } }\"}", token), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("KeyanError.UserAuth"));
    }

    @Test
    public void loadingOverlayShownAgainTakesTheTouchesWhenAsked() throws Exception {
        TestEnv.logIn("13700000716");
        ProfileActivity profile = openProfile();
        // The last argument decides whether the overlay is clickable and so takes the touches
        // meant for views beneath it; false gives a non-clickable overlay.
        LoadingView.Companion.show(profile, null, 0, false);
        shadowOf(Looper.getMainLooper()).idle();
        LoadingView overlay = profile.getWindow().getDecorView().findViewById(R.id.loading_view_for_activity);
        assertFalse(overlay.isClickable());
        // the overlay is already on the window: asked again, now to take the touches
        LoadingView.Companion.show(profile, null, 0, true);
        // The same overlay reference turns clickable without any looper idle in between, so a
        // second show updates the view already on the window at once instead of adding another.
        assertTrue(overlay.isClickable());
    }

    // ---- helpers

    /** The caller as the server has it now. */
    @SuppressWarnings("unchecked")
    private static cn.galdavio.keyan.apolloserver.fragment.UserNode user() {
        try {
            // Asks the server through the app's own user API under runBlocking; any failure
            // becomes an AssertionError, so the calling test fails at that point.
            Result<UserQuery.Data> result = (Result<UserQuery.Data>) run((s, c) -> ApiManager.INSTANCE.getUserApi().getUser(c));
            return result.getData().getUser().getFragments().getUserNode();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Object run(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope,
            kotlin.coroutines.Continuation<? super Object>, Object> block) throws Exception {
        // runBlocking holds the test thread until the suspend block returns; the block receives
        // the coroutine scope and the continuation, and callers pass the continuation as the last
        // argument of the Kotlin suspend API functions.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    private static void clickYes() {
        // Confirms the latest dialog, then idles the main looper so work posted by the click runs
        // before the caller's assertions.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layOut(RecyclerView list) {
        // Idled first so pending adapter updates are applied, then measured and laid out at a
        // fixed 1080x1920 so the visible rows get view holders that
        // findViewHolderForAdapterPosition can return.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static byte[] get(String url) throws Exception {
        // A plain GET that returns the whole body; getInputStream throws on an HTTP error status,
        // so a missing file fails the test.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = http.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private static byte[] post(String json, String token) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(TestEnv.server().graphqlUrl()).openConnection();
        // setDoOutput turns the request into a POST with the JSON as its body, and the token
        // travels as a Bearer Authorization header.
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Only a success reply can be read here, since getInputStream throws on an error status,
        // so an auth failure must arrive inside the body for the delete test to see it.
        try (InputStream in = http.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
