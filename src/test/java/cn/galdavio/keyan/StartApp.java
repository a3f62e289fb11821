/*
 * One Robolectric run that takes the app from splash through the privacy dialog, home and a post
 * to the share chooser, saving a picture and the texts of each screen on the way. startNext turns
 * each activity the app asks for into a live activity, settle pumps the main looper while replies
 * from other threads arrive, and screen draws a view tree to PNG and prints its visible texts.
 * Before touching views that depend on server data, each step waits on a TestEnv.waitFor
 * condition. No assertion is made; the run fails only when a cast, lookup, wait or file write
 * throws.
 */
package cn.galdavio.keyan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.galdavio.keyan.common.wrap.RemoteConfig;
import cn.galdavio.keyan.ui.module.main.feeds.NewsListFragment;
import cn.galdavio.keyan.ui.module.splash.SplashActivity;

import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): the app as a user starts it, against the
 * replacement server on loopback. Each screen it reaches is written to target/screens/NAME.png and its
 * texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("replacement server: " + TestEnv.server().baseUrl());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        // The latest dialog is taken as the privacy dialog, so no other dialog may open during
        // splash.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        screen("splash", splash.getWindow().getDecorView());
        screen("privacy", dialog.getWindow().getDecorView());

        System.out.println("tap: Agree");
        // startNext then waits for the activity that this tap leads the app to request.
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        FragmentActivity home = (FragmentActivity) startNext();
        // the categories, the banner and the first tab's posts arrive from the server, then their images
        TestEnv.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("f0") != null);
        settle();
        screen("home", home.getWindow().getDecorView());

        // the share link's site comes from the remote config that the splash's worker fetched
        TestEnv.waitFor(() -> !RemoteConfig.Companion.getInstance().getBaseShareUrl().isEmpty());
        NewsListFragment feed = (NewsListFragment) home.getSupportFragmentManager().findFragmentByTag("f0");
        System.out.println("tap: the first post");
        // The adapter position skips the header rows, so the click lands on the first post row.
        feed.getRecyclerView().findViewHolderForAdapterPosition(feed.getAdapter().getHeaderLayoutCount()).itemView.performClick();
        Activity post = startNext();
        settle();
        screen("post", post.getWindow().getDecorView());
        System.out.println("tap: Share");
        post.findViewById(R.id.third_image).performClick();
        // Share starts a chooser; the intent it wraps under EXTRA_INTENT carries the shared text.
        Intent send = shadowOf(post).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("== share chooser\n  " + send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Brings up the activity that the app just asked for, as the system would. */
    private static Activity startNext() throws ClassNotFoundException {
        // Robolectric only records started activities: peek waits without consuming the intent,
        // then get removes it so the next call sees the following request.
        TestEnv.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building from the recorded intent keeps its extras, and setup takes the activity through
        // create, start and resume.
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** Lets the server's replies and the images arrive, and the looper run what they post. */
    private static void settle() {
        // Thirty rounds of 100 ms of looper time plus 100 ms of real sleep, about three seconds,
        // so network work on other threads can finish and post its results.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void screen(String name, View root) throws IOException {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + file + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // A TextView with empty text matches neither other branch, so nothing is printed for it.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            // A WebView prints the URL it shows instead of its children.
            System.out.println("  [page " + ((WebView) view).getUrl() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
