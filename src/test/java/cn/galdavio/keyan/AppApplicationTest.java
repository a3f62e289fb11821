/*
 * Robolectric test that checks each start-up step of AppApplication by its visible effect: the
 * singleton instance, the night mode, the crash handler, the preferences upgrade flag, the
 * /app/home route, the Asia/Shanghai zone data and Coil's crossfade default. It then stores a
 * theme mode and runs onCreate again to show a stored mode is applied on start.
 */
package cn.galdavio.keyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import cn.galdavio.keyan.common.wrap.AppPrefs;
import cn.galdavio.keyan.common.wrap.CrashHandler;
import cn.galdavio.keyan.darkmode.ThemeMode;
import cn.galdavio.keyan.ui.module.main.MainActivity;

import coil.Coil;
import coil.transition.CrossfadeTransition;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    @Test
    public void startsThroughEveryInitStep() {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AppApplication.getInstance());
        // nothing stored: the theme follows the system
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertFalse(AppPrefs.Companion.needsUpgrade());
        Postcard home = ARouter.getInstance().build("/app/home");
        // completion fills the destination from the registered route table; build alone leaves it
        // unset.
        LogisticsCenter.completion(home);
        assertEquals(MainActivity.class, home.getDestination());
        // Asia/Shanghai is UTC+8 at epoch 0: 8 × 3600 × 1000 = 28,800,000 ms. forID throws for an
        // unknown id, so this also checks the zone data is present.
        assertEquals(8 * 3600 * 1000, DateTimeZone.forID("Asia/Shanghai").getOffset(0L));
        assertTrue(Coil.imageLoader(app).getDefaults().getTransition() instanceof CrossfadeTransition);

        // a stored mode is applied at the next start
        app.getSharedPreferences("COMMON_CONFIG", Context.MODE_PRIVATE).edit()
                .putInt("theme_mode", ThemeMode.MODE_ALWAYS_ON.getValue()).commit();
        // onCreate runs a second time on the same application object, so each init step has to
        // tolerate being repeated.
        app.onCreate();
        // The stored MODE_ALWAYS_ON value, 1, maps to MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
