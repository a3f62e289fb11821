package cn.galdavio.keyan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import app.storage.PathUtils;

import cn.galdavio.keyan.a.util.preferences.PreferenceStore;
import cn.galdavio.keyan.a.util.preferences.SharedPrefsStore;
import cn.galdavio.keyan.apolloserver.LoginWithPhoneQuery;
import cn.galdavio.keyan.common.wrap.UserLoader;
import cn.galdavio.keyan.network.result.Result;
import cn.galdavio.keyan.repository.ApiManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.ReplacementServer;

/** The replacement server and the waiting that the tests share. */
public final class TestEnv {
    private static ReplacementServer server;

    private TestEnv() {
    }

    /**
     * Starts the replacement server once per test JVM, gives this test's app a phone's setting and
     * points the app's own gateway settings at the server; call it before the app first reaches the
     * network.
     */
    public static ReplacementServer server() {
        if (server == null) {
            server = ReplacementServer.start(0);
        }
        // ARouter is set up once per process and keeps the first test's Application, while
        // Robolectric makes one per test: let it start activities from this test's.
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // the system starts the manifest's providers (WorkManager's start-up) with the process;
        // Robolectric leaves that to the test
        if (WorkManagerImpl.getInstance() == null) {
            Robolectric.setupContentProvider(InitializationProvider.class, "cn.galdavio.keyan.androidx-startup");
        }
        Application app = RuntimeEnvironment.getApplication();
        // a phone's network is connected and validated: WorkManager runs work that needs a network
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        NetworkCapabilities capabilities = new NetworkCapabilities(connectivity.getNetworkCapabilities(network));
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        // and its external storage holds the app's storage root, as res/xml/file_paths.xml expects
        ShadowEnvironment.setExternalStorageDirectory(new File(PathUtils.INSTANCE.getRootPath(app)).getParentFile().toPath());
        PreferenceStore remote = SharedPrefsStore.Companion.remote(app);
        remote.putString("gateway", server.baseUrl());
        remote.putString("apollo_gateway", server.graphqlUrl());
        return server;
    }

    /** Logs in the app's way: a code from the server, loginWithPhone, then UserLoader.saveUser. */
    public static void logIn(String phone) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> ApiManager.INSTANCE.getUserApi().getPhoneCode(phone, c));
        Result<LoginWithPhoneQuery.Data> result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> ApiManager.INSTANCE.getUserApi().loginWithPhone(phone, server().lastCode(phone), c));
        UserLoader.Companion.getInstance().saveUser(result.getData().getLoginWithPhone().getFragments().getUserNode());
    }

    /** Runs the main looper until the condition holds: server replies arrive on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
