/*
 * Application subclass that sets the refresh-layout defaults when it is constructed. In onCreate
 * it stores itself as the static instance, then starts dark mode, crash handling, logging,
 * routing, analytics, initUser's upgrade mark, Joda time, image loading and the global config, in
 * that order.
 */
package cn.galdavio.keyan;

import android.app.Application;

import cn.galdavio.keyan.analytics.AnalyticsHub;
import cn.galdavio.keyan.common.wrap.AppPrefs;
import cn.galdavio.keyan.common.wrap.CrashHandler;
import cn.galdavio.keyan.darkmode.DarkModeManager;
import cn.galdavio.keyan.image.ImageLoaderInitializer;
import cn.galdavio.keyan.router.Navigator;

import app.log.AppLogger;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.danlew.android.joda.JodaTimeAndroid;

import vendor.global.config.GlobalConfig;

public final class AppApplication extends Application {
    public static AppApplication instance;
    public static final Companion Companion = new Companion();

    public AppApplication() {
        // The SmartRefreshLayout creators are static defaults, so setting them here, before
        // onCreate, gives every refresh layout created later the classic header and footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(ClassicsHeaderCreator.instance);
        SmartRefreshLayout.setDefaultRefreshFooterCreator(ClassicsFooterCreator.instance);
    }

    public static final AppApplication getInstance() {
        return instance;
    }

    private final void initUser() {
        if (AppPrefs.Companion.needsUpgrade()) {
            AppPrefs.Companion.getInstance().markVersionUpgraded();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before the init calls, so any of them that reaches getInstance gets this
        // object rather than null.
        instance = this;
        DarkModeManager.provider.obtain(this).applyCurrentMode();
        CrashHandler.Companion.install(this);
        AppLogger.INSTANCE.initLogger(this, "Keyan-release");
        Navigator.INSTANCE.init(this);
        AnalyticsHub.INSTANCE.preInit(this);
        initUser();
        JodaTimeAndroid.init(this);
        ImageLoaderInitializer.instance.initialize(this);
        GlobalConfig.setEnabled(true);
    }

    public static final class Companion {
        private Companion() {
        }

        public final AppApplication getInstance() {
            return AppApplication.getInstance();
        }

    }
}
