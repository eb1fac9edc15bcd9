package com.callelin.app6;

import static org.junit.Assert.fail;

import com.callelin.app6.network.RequestManager;
import com.callelin.app6.network.RequestManagerUser;
import com.callelin.app6.network.RequestService;
import com.callelin.app6.network.RequestServiceUser;
import com.callelin.app6.utils.LoginManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts the replacement server once on a free port and points Constant's setting at it; waits
 * for network results on Robolectric's paused main looper; resets the app's singletons that
 * outlive Robolectric's per-test Application.
 */
public final class TestSupport {
    /** Adapter rows above the first item of an LRecyclerViewAdapter: the refresh header. */
    public static final int TOP = 1;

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

    /**
     * Runs the step with the app's services pointed at a closed port, as with the network down:
     * the requests it sends fail, later ones reach the server again.
     */
    public static void offline(Runnable step) {
        try {
            String down;
            try (ServerSocket closed = new ServerSocket(0)) {
                down = "http://127.0.0.1:" + closed.getLocalPort() + "/";
            }
            Method create = RequestManagerUser.class.getDeclaredMethod("createService", String.class, Class.class);
            create.setAccessible(true);
            Field user = RequestManagerUser.class.getDeclaredField("mRequestService");
            Field content = RequestManager.class.getDeclaredField("mRequestService");
            user.setAccessible(true);
            content.setAccessible(true);
            Object userOnline = user.get(RequestManagerUser.getInstance());
            Object contentOnline = content.get(RequestManager.getInstance());
            user.set(RequestManagerUser.getInstance(), create.invoke(null, down, RequestServiceUser.class));
            content.set(RequestManager.getInstance(), create.invoke(null, down, RequestService.class));
            try {
                step.run();
            } finally {
                user.set(RequestManagerUser.getInstance(), userOnline);
                content.set(RequestManager.getInstance(), contentOnline);
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A load-more with the network down, then load-more until a page arrives: the failed one must
     * end its loading, or the list refuses every later one.
     */
    public static void loadMoreAfterFailure(LRecyclerView list) {
        int shown = list.getAdapter().getItemCount();
        offline(list::loadMore);
        await(() -> {
            if (list.getAdapter().getItemCount() > shown) {
                return true;
            }
            list.loadMore();
            return false;
        });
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
