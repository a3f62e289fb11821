package cn.galdavio.keyan.ui.module.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.TestEnv;
import cn.galdavio.keyan.a.util.DeviceIdentifier;
import cn.galdavio.keyan.a.util.DeviceInfo;
import cn.galdavio.keyan.common.wrap.UserLoader;
import cn.galdavio.keyan.darkmode.DarkModeManager;
import cn.galdavio.keyan.darkmode.ThemeMode;
import cn.galdavio.keyan.databinding.SettingsBinding;
import cn.galdavio.keyan.databinding.TextItemBinding;
import cn.galdavio.keyan.databinding.ThemeBaseBinding;
import cn.galdavio.keyan.router.Navigator;
import cn.galdavio.keyan.ui.base.activity.BasicJsApi;
import cn.galdavio.keyan.ui.module.settings.feedback.FeedbackActivity;
import cn.galdavio.keyan.ui.module.settings.theme.ThemeActivity;
import cn.galdavio.keyan.ui.module.user.like.LikeActivity;
import cn.galdavio.keyan.ui.module.user.profile.ProfileActivity;
import cn.galdavio.keyan.ui.module.webview.CommonJsApi;
import cn.galdavio.keyan.ui.module.webview.WebViewActivity;
import cn.galdavio.keyan.ui.widget.OptionView;
import cn.galdavio.keyan.ui.widget.TitleBarView;

import cc.shinichi.library.ImagePreviewActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.io.FilesKt;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSslErrorHandler;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Settings, theme, feedback and the in-app browser (issue 8). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.ShadowPostingWebView.class)
public class SettingsTest {

    /** Robolectric's WebView drops postUrl and the debugging switch; this keeps what the app posts and sets. */
    @Implements(WebView.class)
    public static class ShadowPostingWebView extends ShadowWebView {
        /**
         * Static because the switch it records is a static WebView method; it holds the last value
         * any WebView set.
         */
        static boolean debugging;
        /**
         * Kept per WebView instance; only the last post is kept, so a test can null postData to
         * tell whether a new post happened.
         */
        String postedUrl;
        byte[] postData;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postData = data;
        }
    }

    private Application app;
    private DarkModeManager darkMode;
    /**
     * Every controller built by open, so tearDown can destroy the activities it started.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnv.server();
        app = RuntimeEnvironment.getApplication();
        // A single manager from the provider, so the tests and the app read and change the same
        // stored mode.
        darkMode = DarkModeManager.provider.obtain(app);
        // the night mode is process-wide: each test starts from the stored default
        darkMode.setMode(ThemeMode.MODE_FOLLOW_SYSTEM);
        // The tests call applyCurrentMode after setMode wherever they need the mode to reach
        // AppCompatDelegate.
        darkMode.applyCurrentMode();
    }

    /** Activities left alive would be recreated by the next test's night-mode change. */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Skips activities already destroyed, so each is only taken through pause, stop and
            // destroy once.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** The next activity the app started (ARouter runs its interceptors off the main thread). */
    private Intent nextStarted() {
        // A one-slot array lets the lambda keep the intent; getNextStartedActivity removes it from
        // the queue on the poll that finds it, so it cannot be fetched a second time.
        Intent[] next = new Intent[1];
        TestEnv.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the app's navigation and brings up the activity it asked for. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Runnable navigation) throws Exception {
        navigation.run();
        Intent intent = nextStarted();
        // The cast is unchecked: a caller expecting a different activity type gets a
        // ClassCastException where it assigns the result.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Added before setup, so an activity whose setup throws midway is still torn down.
        opened.add(controller);
        T activity = controller.setup().get();
        // Runs work the activity posted to the main looper while starting, such as data binding
        // updates, before the test reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String desc(OptionView option) {
        // The row's first child carries a TextItemBinding; its subtitle is the text the settings
        // screen fills in, such as the theme or cache size.
        TextItemBinding row = DataBindingUtil.getBinding(option.getChildAt(0));
        return row.subtitleView.getText().toString();
    }

    private static WebResourceRequest mainFrame(String url) {
        // Only the URL and the main-frame flag matter to the app's error handling; the rest return
        // fixed values.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * A connection failure, as the WebView reports an unreachable host.
     */
    private static final WebResourceError NET_ERROR = new WebResourceError() {
        public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
        public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
    };

    /** Drives a main-frame load that fails, as the WebView reports it. */
    private static void failLoad(WebView webView, String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Calls follow the WebView's own order: started, error, then finished, which still fires
        // after an error.
        client.onPageStarted(webView, url, null);
        client.onReceivedError(webView, mainFrame(url), NET_ERROR);
        client.onPageFinished(webView, url);
    }

    private static void setWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi or mobile sets the network type the feedback form reports: netType=wifi on Wi-Fi,
        // netType=net otherwise, as the feedback test checks.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Answers the permission dialog the activity just opened, as the system would. */
    private static void answerPermissions(Activity activity, int result) {
        // The permission request appears as an activity started for result; taking it from the
        // queue also clears it for the next request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // One result per requested permission, all the same, e.g. two names give {result, result}.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // RESULT_OK with the names and results extras is how the system permission screen reports
        // back, so the app's callback receives these results.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void settingsShowsThemeCacheAndVersion_clearsCache() throws Exception {
        TestEnv.logIn("13900000081"); // a new user: no avatar yet
        darkMode.setMode(ThemeMode.MODE_ALWAYS_ON);
        darkMode.applyCurrentMode();
        File cacheDir = app.getCacheDir();
        FilesKt.deleteRecursively(cacheDir);
        // The cache is emptied and given one 2048-byte file, so the size shown is exactly 2048 /
        // 1024 = "2.0KB".
        cacheDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "page.bin"))) {
            out.write(new byte[2048]);
        }

        SettingsActivity activity = open(Navigator.INSTANCE::openSettings);
        List<OptionView> rows = optionRows(activity); // like, theme, cache, feedback, privacy, version
        assertEquals(app.getString(R.string.theme_always_on), desc(rows.get(1)));
        assertEquals("2.0KB", desc(rows.get(2)));
        assertEquals("1.0.1", desc(rows.get(5)));

        // The cache row clears the cache and recomputes its size, so it shows "0.0B" once the main
        // looper has run.
        rows.get(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.0B", desc(rows.get(2)));
        assertFalse(new File(cacheDir, "page.bin").exists());
        assertEquals(app.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());

        // no avatar: tapping it opens nothing
        activity.clickAvatar(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Read without waiting, so a start would be found only if it had already been queued.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static List<OptionView> optionRows(SettingsActivity activity) {
        // The root's first child holds the rows; children that are not OptionView are skipped, so
        // indices count only option rows.
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.getBinding().getRoot()).getChildAt(0);
        List<OptionView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof OptionView) {
                rows.add((OptionView) list.getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void settingsShowsTheUser_linksOpenTheirScreens() throws Exception {
        TestEnv.logIn("13800000001"); // Alice: an avatar and 3 liked posts in the seed
        SettingsActivity activity = open(Navigator.INSTANCE::openSettings);
        SettingsBinding binding = (SettingsBinding) activity.getBinding();
        assertEquals("Alice", binding.titleView.getText().toString());
        // The like count line is the like_count string formatted with the seed's count, 3.
        assertEquals(app.getString(R.string.like_count, 3), binding.contentView.getText().toString());
        // the header starts below the title bar, not under it
        View bar = activity.getSupportActionBar().getCustomView();
        int[] barAt = new int[2];
        int[] nameAt = new int[2];
        bar.getLocationInWindow(barAt);
        binding.titleView.getLocationInWindow(nameAt);
        // Index 1 is the y coordinate: the name's top must be at or below the bar's bottom edge.
        assertTrue(nameAt[1] >= barAt[1] + bar.getHeight());

        // the avatar opens in the image viewer
        activity.clickAvatar(binding.iconView);
        Intent preview = nextStarted();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The viewer gets a one-item list with the user's avatar URL under "images".
        assertEquals(Collections.singletonList(UserLoader.Companion.getInstance().getUser().getAvatar()),
                preview.getStringArrayListExtra("images"));

        // Each click queues one start and nextStarted takes them in order, so every check must
        // follow its own click.
        activity.clickTheme(null);
        assertEquals(ThemeActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.clickFeedback(null);
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.clickPrivacy(null);
        Intent privacy = nextStarted();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("file:///android_asset/html/privacy.html", privacy.getStringExtra("url"));
        activity.clickCollect(null);
        assertEquals(LikeActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.openProfile(null);
        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void themeChoiceIsStoredAndApplied() throws Exception {
        ThemeActivity activity = open(Navigator.INSTANCE::openThemeSettings);
        ThemeBaseBinding binding = activity.getBinding();
        // optionOne is the dark row, optionTwo follow-system, optionThree light
        assertTrue(binding.optionTwo.isArrowVisible());
        assertFalse(binding.optionOne.isArrowVisible() || binding.optionThree.isArrowVisible());

        // light after follow-system on a light device: no fade, stored and applied at once
        activity.clickLight(binding.optionThree);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ThemeMode.MODE_ALWAYS_OFF, darkMode.getMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertTrue(binding.optionThree.isArrowVisible());
        assertFalse(binding.optionTwo.isArrowVisible());

        // dark: stored when the 500 ms fade ends, applied on the next resume
        activity.clickDark(binding.optionOne);
        // 600 ms is past the 500 ms fade, so the stored-mode check runs after the fade has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ThemeMode.MODE_ALWAYS_ON, darkMode.getMode());
        assertTrue(binding.optionOne.isArrowVisible());
        // Opening another activity gives the resume in which the stored dark mode takes effect.
        open(Navigator.INSTANCE::openSettings);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void feedbackPostsUserAndDeviceFields_attachesImage_closes() throws Exception {
        TestEnv.logIn("13800000002"); // Bob: no avatar
        setWifi(true);
        FeedbackActivity activity = open(Navigator.INSTANCE::openFeedback);
        WebView webView = activity.getWebView();
        // The shadow of the activity's own WebView, where the form the page opened with was
        // recorded.
        ShadowPostingWebView shadow = Shadow.extract(webView);
        // The expected form ends with the client info JSON and OS version URL-encoded, the app
        // version, then netType and the device id; Bob has no avatar, so the avatar field carries
        // a default image URL.
        String device = "&clientInfo=" + Uri.encode(DeviceInfo.INSTANCE.toJson()) + "&clientVersion=1.0.1&os=Android&osVersion="
                + Uri.encode(Build.VERSION.RELEASE);
        String imei = "&imei=" + DeviceIdentifier.INSTANCE.getDeviceId(activity);
        assertEquals("https://support.qq.com/product/YOUR_PRODUCT_ID", shadow.postedUrl);
        assertEquals("nickname=Bob&avatar=https%3A%2F%2Ftxc.qq.com%2Fstatic%2Fdesktop%2Fimg%2Fproducts%2Fdef-product-logo.png&openid=u2"
                + device + "&netType=wifi" + imei, new String(shadow.postData));

        // a failed load is retried with the form posted again, now off Wi-Fi
        setWifi(false);
        failLoad(webView, shadow.postedUrl);
        // Cleared so that non-null data after the retry proves the form was posted again.
        shadow.postData = null;
        activity.getBinding().loadingView.performClick();
        // The reposted form now ends with netType=net because the active network is mobile.
        assertTrue(new String(shadow.postData).endsWith("&netType=net" + imei));

        // the page's file chooser asks for storage first; refused, the app's settings page opens
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        // Returning true means the app keeps the callback and must answer it later.
        assertTrue(chrome.onShowFileChooser(webView, answers::add, null));
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        // Denied storage leads to the app's details page in system settings, started for result.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // the refused request is answered with null at once, so the page's chooser is free again
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        // asked again and granted, the gallery pick answers the page
        assertTrue(chrome.onShowFileChooser(webView, answers::add, null));
        // Still one answer: the page is not answered until the permission request and the pick
        // have ended.
        assertEquals(1, answers.size());
        // Granting in the shadow application makes later permission checks pass; the result sent
        // next tells the activity the request was granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        // The second answer is the picked image, as a one-element array.
        assertArrayEquals(new Uri[] {image}, answers.get(1));
        // storage held now: straight to the gallery; a cancelled pick answers null
        chrome.onShowFileChooser(webView, answers::add, null);
        // A cancelled pick comes back with no data intent.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, answers.size());
        // Answers so far: null for the refusal, the image, then null for the cancel.
        assertNull(answers.get(2));

        ((TitleBarView) activity.getTitleBarView()).getEndAction1View().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void browserLoadsUrl_injectsThemeCss_retries_closesFromJs() throws Exception {
        String url = "https://www.example.org/help";
        darkMode.setMode(ThemeMode.MODE_ALWAYS_ON);
        darkMode.applyCurrentMode();
        WebViewActivity activity = open(() -> Navigator.INSTANCE.openWebBrowser(url, true));
        WebView webView = activity.getWebView();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(activity.getTitleBarView() instanceof TitleBarView);

        // each finished page gets the current theme's CSS through loadCss
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        // Makes sure the dark CSS is non-empty, so the next check cannot pass on an empty string
        // alone.
        assertFalse(darkMode.getCss().isEmpty());
        // JSONObject.quote turns the CSS into a quoted, escaped string literal for the javascript:
        // URL.
        assertEquals("javascript:loadCss(" + JSONObject.quote(darkMode.getCss()) + ")", shadowOf(webView).getLastLoadedUrl());
        // No applyCurrentMode here: the CSS follows the stored mode, and the light mode's CSS is
        // empty, giving loadCss("").
        darkMode.setMode(ThemeMode.MODE_ALWAYS_OFF);
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        assertEquals("javascript:loadCss(\"\")", shadowOf(webView).getLastLoadedUrl());

        // a failed load shows the failure; tapping it loads the page again
        failLoad(webView, url);
        assertTrue(activity.getBinding().loadingView.isFailed());
        activity.getBinding().loadingView.performClick();
        // The retry loads the same URL again, not the javascript: URL loaded last.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // the page's keyan bridge closes the browser
        BasicJsApi bridge = (BasicJsApi) shadowOf(webView).getJavascriptInterface("keyan");
        assertTrue(bridge instanceof CommonJsApi);
        bridge.closeWeb();
        assertTrue(activity.isFinishing());

        // is_show_title_bar=false: no title bar
        WebViewActivity bare = open(() -> Navigator.INSTANCE.openWebBrowser(url, false));
        assertNull(bare.getTitleBarView());
    }

    @Test
    public void webPagesGetNoDebuggingMixedContentLocationOrUntrustedCertificate() throws Exception {
        String url = "https://www.example.org/help";
        WebViewActivity activity = open(() -> Navigator.INSTANCE.openWebBrowser(url, true));
        WebView webView = activity.getWebView();
        // Static, so it holds what the WebView set while this activity opened.
        assertFalse(ShadowPostingWebView.debugging);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // a page asking for the location is refused, and nothing is kept for its origin
        boolean[] answer = {true, true};
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(url,
                (origin, allow, retain) -> { answer[0] = allow; answer[1] = retain; });
        assertFalse(answer[0] || answer[1]);

        // an untrusted certificate: the page is not loaded, whichever button is tapped
        for (WhichButton button : new WhichButton[] {WhichButton.POSITIVE, WhichButton.NEGATIVE}) {
            // A fresh handler for each button, so cancel and proceed flags belong to this dialog
            // only.
            SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
            shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler,
                    new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, url));
            // The latest dialog is the one this SSL error opened; its button is tapped through the
            // library's action button lookup.
            DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), button).performClick();
            ShadowSslErrorHandler shadowHandler = Shadow.extract(handler);
            assertTrue(shadowHandler.wasCancelCalled());
            assertFalse(shadowHandler.wasProceedCalled());
        }
    }
}
