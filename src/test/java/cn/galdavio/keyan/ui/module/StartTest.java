/*
 * Robolectric tests of app start. SplashActivity shows a privacy dialog while AppPrefs says the
 * policy is not agreed. Agreeing stores the flag, enqueues the remoteConfig work and starts
 * MainActivity; disagreeing only finishes the splash. With the flag already true the splash skips
 * the dialog and moves on after a delay. The first test follows the agreed path into MainActivity
 * and checks its tabs and banner as loaded from the TestEnv server. Each test sets the flag
 * itself, so the outcome never rests on a stored value.
 */
package cn.galdavio.keyan.ui.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.TestEnv;
import cn.galdavio.keyan.common.wrap.AppPrefs;
import cn.galdavio.keyan.ui.module.main.MainActivity;
import cn.galdavio.keyan.ui.module.splash.SplashActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // MainActivity's home data comes from this server.
        TestEnv.server();
    }

    @Test
    public void firstStartAgreesAndHomeShowsCategoriesAndFeaturedPosts() throws Exception {
        // Forces the dialog path whatever the stored preference was.
        AppPrefs.getInstance().setAgreePolicy(false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Idles so the work posted during setup has run before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        WebView page = dialog.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/html/privacy.html", shadowOf(page).getLastLoadedUrl());
        // Nothing is started while the dialog waits for an answer.
        assertNull(shadowOf(app).getNextStartedActivity());

        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPrefs.getInstance().isAgreePolicy());
        // Agreeing enqueues unique work named remoteConfig; a non-empty info list shows it was
        // enqueued.
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("remoteConfig").get().isEmpty());
        assertTrue(splash.get().isFinishing());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // The banner's RecyclerView sits two levels down inside bannerView, as the first child of
        // its first child.
        RecyclerView banner = (RecyclerView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.bannerView)).getChildAt(0)).getChildAt(0);
        // Tabs and banner fill from the network after setup, so they are polled until both have
        // content.
        TestEnv.waitFor(() -> tabs.getTabCount() > 0 && banner.getAdapter() != null && banner.getChildCount() > 0);
        List<String> tabNames = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab carries a custom view that is a TextView, whose text is the category name.
            tabNames.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        // the local "All" first, category 1 (featured) left out, categories without posts left out, "Other" last
        assertEquals(Arrays.asList("All", "Technology", "Science", "Culture", "Travel", "Other"), tabNames);
        // the five newest featured posts
        assertEquals(5, banner.getAdapter().getItemCount());
        // The first banner item's texts, gathered from its whole view tree, include the newest
        // featured title.
        assertTrue(texts(banner.getChildAt(0)).contains("What we got wrong"));
    }

    @Test
    public void disagreeFinishesAndLaterStartSkipsTheDialog() {
        AppPrefs.getInstance().setAgreePolicy(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertFalse(AppPrefs.getInstance().isAgreePolicy());
        // Disagreeing finishes the splash without starting any activity, and the flag stays false.
        assertNull(shadowOf(app).getNextStartedActivity());

        AppPrefs.getInstance().setAgreePolicy(true);
        // Reset so a null latest dialog below proves no dialog was shown on this start.
        ShadowDialog.reset();
        long start = System.nanoTime();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the splash waits on the coroutines' clock, which is the real one
        TestEnv.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // At least one second of real time passed before MainActivity was started.
        assertTrue(System.nanoTime() - start >= 1_000_000_000L);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /**
     * Depth-first walk that collects the text of every TextView under the view, in child order.
     * Other leaf views add nothing.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
