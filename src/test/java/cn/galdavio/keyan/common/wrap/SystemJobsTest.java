/*
 * Checks the system-facing parts of the app under Robolectric: deep links resolved by the manifest
 * and by RichTextView, the remote config worker run through WorkManager against the replacement
 * server, the crash handler's log file, the disk logger's rolling files, the channel read from an
 * APK's signing block, and the update download through DownloadManager. Tests that reach the
 * network or ARouter call TestEnv.server() first. Asynchronous results are awaited with
 * TestEnv.waitFor, which idles the main looper until a condition holds. assertDetailOpened is the
 * shared check that a route opened NewsDetailActivity with a given news_id.
 */
package cn.galdavio.keyan.common.wrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.log.AppLogger;
import app.storage.LogDirs;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.TestEnv;
import cn.galdavio.keyan.a.util.preferences.PreferenceStore;
import cn.galdavio.keyan.a.util.preferences.SharedPrefsStore;
import cn.galdavio.keyan.component.worker.RemoteConfigWorker;
import cn.galdavio.keyan.ui.background_activity.SchemeFilterActivity;
import cn.galdavio.keyan.ui.module.main.detail.NewsDetailActivity;
import cn.galdavio.keyan.ui.widget.richtext.RichTextView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

/** Deep links, remote config, the crash and disk logs, the channel and the update download. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appLinkFromOutsideOpensItsRoute() {
        // The scheme, host and path must match the manifest's filter, and that filter must declare
        // BROWSABLE for this intent to resolve.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("misstory://www.reader.example/app/news/detail?news_id=11"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(SchemeFilterActivity.class.getName(), target.activityInfo.name);
        // another host is not the app's
        assertNull(app.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("misstory://elsewhere.example/app/home")).addCategory(Intent.CATEGORY_BROWSABLE), 0));

        // setup runs the trampoline through resume, where it passes the link on to its route.
        ActivityController<SchemeFilterActivity> trampoline = Robolectric.buildActivity(SchemeFilterActivity.class, view).setup();
        assertDetailOpened(11);
        // The trampoline stays open after the detail launch and finishes only after a second of
        // main-looper time, which is why idleFor is used rather than idle.
        assertFalse(trampoline.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(trampoline.get().isFinishing());
    }

    @Test
    public void richTextKeepsOnlyAppLinksAndOpensTheirRoute() {
        // (also lets ARouter start activities from this test's Application)
        TestEnv.server();
        RichTextView text = new RichTextView(app);
        text.setRichText("Read <a href=\"misstory://www.reader.example/app/news/detail?news_id=12\">story 12</a>"
                + " or <a href=\"https://elsewhere.example/about\">elsewhere</a>");
        Spanned spanned = (Spanned) text.getText();
        assertEquals("Read story 12 or elsewhere", spanned.toString());
        // No URLSpan survives: the app link becomes the single ClickableSpan, and the outside
        // https link is left as plain text.
        assertEquals(0, spanned.getSpans(0, spanned.length(), URLSpan.class).length);
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("story 12", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        // The click routes through ARouter, which is why server() above points ARouter's context
        // at this test's Application.
        links[0].onClick(text);
        assertDetailOpened(12);
    }

    @Test
    public void richTextLinkWithAStrayPercentStaysALink() {
        RichTextView text = new RichTextView(app);
        // The &amp; is HTML-escaped, and 50% ends in a percent sign with no hex digits after it;
        // the link is still expected to become one clickable span.
        text.setRichText("Read <a href=\"misstory://www.reader.example/app/news/detail?news_id=12&amp;note=50%\">story 12</a>");
        Spanned spanned = (Spanned) text.getText();
        assertEquals("Read story 12", spanned.toString());
        assertEquals(1, spanned.getSpans(0, spanned.length(), ClickableSpan.class).length);
    }

    @Test
    public void pressedLinkLosesItsHighlightWhenTheTouchIsCancelled() {
        RichTextView text = new RichTextView(app);
        text.setRichText("Read <a href=\"misstory://www.reader.example/app/news/detail?news_id=12\">story 12</a>");
        // Measuring at an exact width of 1080 and then laying out gives the view a Layout, which
        // is needed to turn a character offset into touch coordinates.
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        text.layout(0, 0, text.getMeasuredWidth(), text.getMeasuredHeight());
        Spanned spanned = (Spanned) text.getText();
        // Counts the background spans at rest first, so the check below expects exactly one more
        // while the link is pressed.
        int resting = spanned.getSpans(0, spanned.length(), BackgroundColorSpan.class).length;
        Layout layout = text.getLayout();
        float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal("Read st".length());
        float y = text.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        text.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(resting + 1, spanned.getSpans(0, spanned.length(), BackgroundColorSpan.class).length);
        // A CANCEL at time 10 must remove the highlight without a click taking place.
        text.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, x, y, 0));
        assertEquals(resting, spanned.getSpans(0, spanned.length(), BackgroundColorSpan.class).length);
    }

    @Test
    public void remoteConfigWorkerStoresTheServersAddresses() throws Exception {
        ReplacementServer server = TestEnv.server();
        PreferenceStore remote = SharedPrefsStore.Companion.remote(app);
        // Stores a GraphQL gateway that differs from the server's, so the assertions below show
        // that the worker replaced it.
        remote.putString("apollo_gateway", "http://127.0.0.1:9/graphql");
        List<Object> changes = new ArrayList<>();
        // Every GATEWAY_CHANGE post is collected; exactly one, carrying true, is expected after
        // the fetch.
        LiveEventBus.get("GATEWAY_CHANGE").observeForever(changes::add);
        WorkManager workManager = WorkManager.getInstance(app);

        RemoteConfigWorker.Companion.scheduleFetch(0L);
        // The id of the first enqueued run is kept, so the rescheduled run can be told apart from
        // it later.
        UUID first = workManager.getWorkInfosForUniqueWork("remoteConfig").get().get(0).getId();
        TestEnv.waitFor(() -> !changes.isEmpty());
        assertEquals(List.of(true), changes);
        RemoteConfig config = RemoteConfig.Companion.getInstance();
        assertEquals(server.graphqlUrl(), config.getApolloGateway());
        assertEquals(server.baseUrl(), config.getGateway());
        assertEquals(server.baseUrl() + "/site", config.getBaseShareUrl());
        // same version as the app's: no update offered
        assertNull(config.getAndroidInfo());
        // a success schedules the next fetch in place of this one
        TestEnv.waitFor(() -> {
            // The unique work must hold exactly one entry with a new id in ENQUEUED state, meaning
            // the finished run was replaced rather than joined.
            List<WorkInfo> infos = workInfos(workManager);
            return infos.size() == 1 && !infos.get(0).getId().equals(first) && infos.get(0).getState() == WorkInfo.State.ENQUEUED;
        });

        // Umeng's config holds no gateway here: syncing keeps the stored one
        assertTrue(config.syncGateway());
        assertEquals(server.baseUrl(), config.getGateway());
    }

    @Test
    public void crashWritesItsLogFile() throws Exception {
        // the app installed its handler at start; earlier tests' apps chained theirs behind it,
        // which one process never has: this app's alone
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // Clearing the default first means install finds no earlier handler to chain to.
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.Companion.install(app);
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in a worker");
        });
        worker.start();
        // The dying thread runs the default handler before it terminates, so after join the log
        // file has already been written.
        worker.join();
        File[] logs = LogDirs.INSTANCE.getExceptionDir(app).listFiles();
        // Exactly one log is expected; its name ends in the fixed suffix, and its text starts with
        // the exception's toString.
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().endsWith("_exception_message.log"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.startsWith("java.lang.IllegalStateException: boom in a worker"));
        assertTrue(log.contains("App Version: release_official_1.0.1"));
        assertTrue(log.contains("Android OS Version: "));
    }

    @Test
    public void diskLogWritesWhenEnabledAndRollsItsFiles() {
        // logs_0.csv is the first file, and logs_1.csv is the one the logger rolls over to.
        File dir = LogDirs.INSTANCE.getLogDir(app);
        File first = new File(dir, "logs_0.csv");
        File second = new File(dir, "logs_1.csv");
        // off by default (the app started with it off)
        AppLogger.INSTANCE.logInfo("not on disk");

        // commit writes synchronously, so initLogger already sees disk logging enabled.
        app.getSharedPreferences("LogConfig", 0).edit().putBoolean("IS_ENABLE_DISK_LOG", true).commit();
        AppLogger.INSTANCE.initLogger(app, "Keyan-test");
        AppLogger.INSTANCE.logInfo("first line");
        // The line reaches the file only later, so the test polls the file instead of reading it
        // once.
        TestEnv.waitFor(() -> read(first).contains("first line"));
        assertTrue(read(first).contains("Keyan-test"));
        assertFalse(read(first).contains("not on disk"));

        // Six 100,000-character chunks push logs_0.csv past the 512,000 bytes checked below, so
        // the next line is expected in logs_1.csv.
        String chunk = "x".repeat(100_000);
        for (int i = 0; i < 6; i++) {
            AppLogger.INSTANCE.logInfo(chunk);
        }
        AppLogger.INSTANCE.logInfo("after the roll");
        TestEnv.waitFor(() -> read(second).contains("after the roll"));
        assertTrue(first.length() >= 512000);
        assertFalse(read(first).contains("after the roll"));
    }

    @Test
    public void channelIsReadFromTheApkSigningBlock() throws Exception {
        // Robolectric's APK carries no channel
        assertEquals("release", ChannelProvider.INSTANCE.getChannel(app));

        // a packed APK: a signing block with Walle's channel pair, an empty central directory, the end record
        byte[] value = "{\"channel\":\"huawei\"}".getBytes(StandardCharsets.UTF_8);
        // The block is an 8-byte pair length, a 4-byte id, the 20-byte value, an 8-byte trailing
        // size and the 16-byte magic: 8 + 4 + 20 + 8 + 16 = 56.
        int blockSize = 8 + 4 + value.length + 8 + 16;
        // The file is an 8-byte leading size, the 56-byte block and a 22-byte end record, 86 bytes
        // in all, in little-endian order as the APK format requires.
        ByteBuffer apk = ByteBuffer.allocate(8 + blockSize + 22).order(ByteOrder.LITTLE_ENDIAN);
        apk.putLong(blockSize).putLong(4 + value.length).putInt(0x71777777).put(value)
                .putLong(blockSize).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // The end record's central-directory offset is 8 + 56 = 64, right after the block, with
        // zero size and zero entries, so the directory is empty and the signing block sits just
        // before it.
        apk.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(8 + blockSize).putShort((short) 0);
        File packed = new File(app.getCacheDir(), "packed.apk");
        Files.write(packed.toPath(), apk.array());
        String sourceDir = app.getApplicationInfo().sourceDir;
        // getChannel reads whatever APK sourceDir names, so pointing it at the packed file makes
        // the lookup read the block built above.
        app.getApplicationInfo().sourceDir = packed.getPath();
        // a new process: nothing resolved yet
        Field channel = ChannelProvider.class.getDeclaredField("channel");
        channel.setAccessible(true);
        channel.set(null, "");
        try {
            assertEquals("huawei", ChannelProvider.INSTANCE.getChannel(app));
        } finally {
            // The real sourceDir is restored even when the assertion fails, so later code reads
            // Robolectric's APK again.
            app.getApplicationInfo().sourceDir = sourceDir;
        }
    }

    @Test
    public void updateDownloadInstallsTheApkOrSaysItFailed() {
        String url = TestEnv.server().baseUrl() + "/download/keyan.apk";
        DownloadUpdater updater = new DownloadUpdater(app);
        // A second call made before any completion broadcast is refused.
        assertTrue(updater.startDownload(url, "Keyan.apk"));
        // one download at a time
        assertFalse(updater.startDownload(url, "Keyan.apk"));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(DownloadManager.class));
        // The newest request is the last one recorded by the shadow.
        DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/Keyan.apk"));

        // Setting the status and broadcasting ACTION_DOWNLOAD_COMPLETE plays the system's part in
        // finishing the download; idle then runs the app's receiver on the main looper.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content uri from the app's FileProvider, with a read grant, rather
        // than a file path.
        assertEquals("cn.galdavio.keyan.file_provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/Download/Keyan.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // done: the next one may start, and a failed one says so
        assertTrue(updater.startDownload(url, "Keyan.apk"));
        shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        // A failed download shows the failure toast and, checked next, starts no install.
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- helpers

    private void assertDetailOpened(int newsId) {
        // The route may open the detail screen later, so peek waits without consuming the intent,
        // and get then removes it from the queue.
        TestEnv.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(newsId, detail.getIntExtra("news_id", -1));
    }

    /**
     * Turns the future's checked exceptions into AssertionError, so the lambda passed to waitFor
     * can call this method.
     */
    private static List<WorkInfo> workInfos(WorkManager workManager) {
        try {
            return workManager.getWorkInfosForUniqueWork("remoteConfig").get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A file not yet created reads as "", so contains() stays false and waitFor keeps polling
     * instead of failing.
     */
    private static String read(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
