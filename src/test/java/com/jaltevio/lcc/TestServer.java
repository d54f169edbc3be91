package com.jaltevio.lcc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.jaltevio.lcc.server.LccServer;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server on a free port for one test and points the app at it (lcc.server);
 * clears what the app stored.
 */
public class TestServer extends ExternalResource {

    private LccServer server;

    @Override
    protected void before() throws Throwable {
        // utilcode keeps its stores and activity list in statics that outlive Robolectric's app
        SPUtils.getInstance().clear();
        SPUtils.getInstance("mhi").clear();
        server = new LccServer(0).start();
        System.setProperty("lcc.server", server.url());
    }

    @Override
    protected void after() {
        ActivityUtils.finishAllActivities();
        System.clearProperty("lcc.server");
        server.stop();
    }

    public LccServer get() {
        return server;
    }

    /** Runs the main looper until the condition holds, while the IO thread works; fails after 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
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
