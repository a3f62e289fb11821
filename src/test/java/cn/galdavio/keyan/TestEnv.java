package cn.galdavio.keyan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.galdavio.keyan.a.util.preferences.PreferenceStore;
import cn.galdavio.keyan.a.util.preferences.SharedPrefsStore;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

/** The replacement server and the waiting that the tests share. */
public final class TestEnv {
    private static ReplacementServer server;

    private TestEnv() {
    }

    /**
     * Starts the replacement server once per test JVM and points the app's own gateway settings at
     * it; call it before the app first reaches the network.
     */
    public static ReplacementServer server() {
        if (server == null) {
            server = ReplacementServer.start(0);
        }
        PreferenceStore remote = SharedPrefsStore.Companion.remote(RuntimeEnvironment.getApplication());
        remote.putString("gateway", server.baseUrl());
        remote.putString("apollo_gateway", server.graphqlUrl());
        return server;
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
