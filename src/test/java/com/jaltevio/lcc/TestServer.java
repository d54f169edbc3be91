/*
 * A JUnit rule that gives each test a fresh LccServer on a system-chosen port and publishes its
 * URL in the lcc.server system property, after emptying the utilcode preference stores that
 * outlive Robolectric's app. After the test it stops the server, drains the main looper, disables
 * RxJava tasks still pending, finishes all activities, drops EventBus's default instance and
 * clears the property, in that order. Between the two, loginToHome drives the app's own launcher,
 * phone and code screens, while token and call reach the server directly with JSON POSTs. await is
 * the polling loop tests use to let the IO thread and main looper progress until a condition
 * holds.
 */
package com.jaltevio.lcc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.jaltevio.lcc.activity.LoginTest;
import com.jaltevio.lcc.activity.home.HomeActivity;
import com.jaltevio.lcc.activity.splash.SplashActivity;
import com.jaltevio.lcc.activity.tel_login.TelLoginActivity;
import com.jaltevio.lcc.activity.vcode.VCodeActivity;
import com.jaltevio.lcc.server.LccServer;
import com.jaltevio.lcc.view.VerifyCodeView;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server on a free port for one test and points the app at it (lcc.server);
 * clears what the app stored.
 */
public class TestServer extends ExternalResource {

    /**
     * Set in before() and stopped in after(); get(), call(), token() and loginToHome() all read
     * it, so they only work inside a running test.
     */
    private LccServer server;
    /** Counts the ended tests; a task given to RxJava in an earlier test does not run. */
    private static volatile int generation;

    @Override
    protected void before() throws Throwable {
        // utilcode keeps its stores and activity list in statics that outlive Robolectric's app
        SPUtils.getInstance().clear();
        // The named store is emptied as well as the default one; otherwise its entries from the
        // previous test would still be there at launch.
        SPUtils.getInstance("mhi").clear();
        // Every task handed to RxJava is wrapped. The wrapper records the generation when the task
        // is scheduled and runs the task only if after() has not bumped it since. So a task
        // scheduled at generation 3 and due after the test ends finds generation 4 and does
        // nothing.
        RxJavaPlugins.setScheduleHandler(task -> {
            int born = generation;
            return () -> {
                if (born == generation) {
                    task.run();
                }
            };
        });
        // Port 0 lets the system choose a free port, so tests never clash over a fixed one;
        // start() hands back the LccServer kept in the field.
        server = new LccServer(0).start();
        // Published only after start(), so the URL it holds belongs to a server that is already
        // listening.
        System.setProperty("lcc.server", server.url());
    }

    @Override
    protected void after() {
        // Stopped first, so nothing the app still sends during the drain below gets an answer.
        server.stop();
        // what the IO thread still hands to the main thread (a toast, an error) runs in this test, not at the
        // start of the next one
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Runs everything already posted to the main looper, including what the IO thread posted
        // during the sleep.
        shadowOf(Looper.getMainLooper()).idle();
        // the app's timers and tasks still waiting in RxJava end with the test, as with its process: a timer left
        // from here (Home's reload two seconds after a publish) would call the next test's server before its login
        generation++;
        // Empties utilcode's static activity list, so the next test does not start with this
        // test's screens still in it.
        ActivityUtils.finishAllActivities();
        // this test's activities stay subscribed to the event bus; the next test's app gets a bus of its own
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // Setting the static field to null makes EventBus.getDefault() build a new bus on its
            // next call.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // If the library's field cannot be found, the test fails here instead of leaking this
            // test's subscribers.
            throw new AssertionError(e);
        }
        System.clearProperty("lcc.server");
    }

    public LccServer get() {
        return server;
    }

    /** Logs a user in by phone through the app's own screens (launcher, phone, code); returns the Home it opens. */
    public HomeActivity loginToHome(String phone) {
        // The default store was emptied in before(), so the flag must be put back before the
        // launcher starts.
        SPUtils.getInstance().put("privacy_agree", true);
        LoginTest.startLauncher(SplashActivity.class);
        // Gives the splash a second of looper time so it can move on to the phone-login screen
        // that next() waits for.
        LoginTest.later(1000);
        TelLoginActivity login = LoginTest.next(TelLoginActivity.class);
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((CheckBox) login.findViewById(R.id.cbProtocol)).setChecked(true);
        // Asks the server for a code, which it keeps per phone and event; captcha(phone, "1")
        // below reads it back.
        login.findViewById(R.id.btnGetVCode).performClick();
        VCodeActivity vcode = LoginTest.next(VCodeActivity.class);
        ((VerifyCodeView) vcode.findViewById(R.id.vView)).setInputContent(server.captcha(phone, "1"));
        return LoginTest.next(HomeActivity.class);
    }

    /** Logs another user in through the server's own paths (not the app); returns the token for call(). */
    public String token(String phone) {
        // Two steps in order: asking for a code makes the server issue one for event "1", and the
        // login then sends exactly that code read from the server with mode 0.
        call(null, "/api/user/captcha/get", new JSONObject().fluentPut("phone", phone).fluentPut("event", "1"));
        // The token comes from the "token" key that call() fills from the Authentication response
        // header.
        return call(null, "/api/user/login", new JSONObject().fluentPut("phone", phone).fluentPut("mode", 0)
                .fluentPut("captcha", server.captcha(phone, "1"))).getString("token");
    }

    /** Calls a server path as the user of this token (null: none), as the app would; the answer, with "token" set
     * from the Authentication header when there is one. */
    public JSONObject call(String token, String path, JSONObject body) {
        try {
            // The leading slash of path is dropped, so server.url() must end in a slash: a URL
            // ending in "/" plus "api/user/login" gives one slash, not two.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path.substring(1)).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (token != null) {
                c.setRequestProperty("Authentication", token);
            }
            // The body is written and the stream closed before the answer is read; getInputStream
            // then sends the request and waits for the response.
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            JSONObject answer;
            // HttpURLConnection throws an IOException here on an HTTP error status, which ends in
            // the AssertionError below.
            try (InputStream in = c.getInputStream()) {
                answer = JSON.parseObject(new String(LccServer.readAll(in), StandardCharsets.UTF_8));
            }
            // Read after the body is consumed; the header is copied into the answer only when the
            // server sent one.
            if (c.getHeaderField("Authentication") != null) {
                answer.put("token", c.getHeaderField("Authentication"));
            }
            return answer;
        } catch (IOException e) {
            // Any network failure fails the test at once, so callers need not declare IOException.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, while the IO thread works; fails after 20 s. The loop turns
     * at least once, as it does for a user between two taps, even when the condition already holds (a bound click
     * is let through again only then). */
    public static void await(BooleanSupplier done) {
        // Wall-clock deadline, checked once per round.
        long end = System.currentTimeMillis() + 20_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round drains the main looper and then sleeps 20 ms so the IO thread can run;
            // the condition is therefore checked about every 20 ms or more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
