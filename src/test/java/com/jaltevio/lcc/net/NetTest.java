/*
 * Checks the app's network layer against TestServer. Every call goes through RetrofitManager's
 * ApiService and then CommonTransformer. run collects whatever arrives into results: an
 * ApiResponse on success, or the error object on failure. run waits until results is non-empty, so
 * a test that makes a second call clears the list first.
 */
package com.jaltevio.lcc.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.TestServer;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.exception.ErrorType;
import com.jaltevio.lcc.net.transformer.CommonTransformer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/** RetrofitManager's server setting and CommonTransformer's success and error rules. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

    @Rule
    public TestServer server = new TestServer();

    private final List<Object> results = new ArrayList<>();

    private void run(Observable<?> call) {
        // Success and error both land in results; the tests tell them apart by type.
        call.compose(new CommonTransformer<>()).subscribe(results::add, results::add);
        TestServer.await(() -> !results.isEmpty());
    }

    @Test
    public void successReachesTheStandInNamedByTheSetting() {
        run(RetrofitManager.getApiService().getVCode(new JSONObject()
                .fluentPut("phone", "13800138000").fluentPut("event", "1")));
        assertTrue(results.get(0) instanceof ApiResponse);
        assertEquals(0, ((ApiResponse) results.get(0)).getCode());
        assertTrue(server.get().captcha("13800138000", "1").matches("\\d{4}"));
    }

    @Test
    public void errorCodesBecomeApiExceptions() {
        // A malformed phone comes back with code 1001, which CommonTransformer turns into an
        // ApiException carrying the server's message.
        run(RetrofitManager.getApiService().getVCode(new JSONObject().fluentPut("phone", "123")));
        ApiException e = (ApiException) results.get(0);
        assertEquals(1001, e.getCode());
        assertEquals("手机号格式不正确", e.getMessage());

        results.clear();
        run(RetrofitManager.getApiService().getUser(new JSONObject()));
        assertEquals(401, ((ApiException) results.get(0)).getCode());
    }

    @Test
    public void transportFailureIsAnApiExceptionToo() {
        // Set before getApiService so that RetrofitManager uses this address; nothing listens on
        // port 1 of the loopback address, so the call fails before any answer arrives.
        System.setProperty("lcc.server", "http://127.0.0.1:1/");
        run(RetrofitManager.getApiService().getUser(new JSONObject()));
        assertEquals(ErrorType.NETWORD_ERROR, ((ApiException) results.get(0)).getCode());
    }
}
