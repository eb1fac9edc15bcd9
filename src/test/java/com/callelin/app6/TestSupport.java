package com.callelin.app6;

import static org.junit.Assert.fail;

import com.callelin.app6.utils.LoginManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts the replacement server once on a free port and points Constant's setting at it; waits
 * for network results on Robolectric's paused main looper; resets the app's singletons that
 * outlive Robolectric's per-test Application.
 */
public final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    public static synchronized void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("app6.server", "http://127.0.0.1:" + server.getPort() + "/");
        }
        resetStatic(LoginManager.class, "sInstance");
        resetStatic(EventBus.class, "defaultInstance");
    }

    private static void resetStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            ShadowLooper.idleMainLooper();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
