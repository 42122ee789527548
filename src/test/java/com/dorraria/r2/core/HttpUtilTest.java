/*
 * Checks what HttpUtil does with the credentials held in shared preferences. A GET sends the
 * stored token to the server, but the log lines tagged "dorraria" carry the URL without it. PinJie
 * builds a cache key from the URL and params in which the userid takes the token's place. setUp
 * writes the token and userid 42 before each test, so both tests read the same values.
 */
package com.dorraria.r2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorraria.r2.Wait;
import com.dorraria.r2.utils.AppInit;
import com.dorraria.r2.utils.HttpUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import r2stub.Backend;

/** Every request carries the stored token, which never reaches the log; cache keys use userid. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // commit rather than apply, so the values are on disk before HttpUtil reads them.
        AppInit.getContext().getSp().edit().putString("token", "tok-secret").putString("userid", "42").commit();
    }

    @Test
    public void requestCarriesTokenButLogLineDoesNot() {
        final AtomicInteger status = new AtomicInteger();
        RequestParams params = new RequestParams();
        params.put("type", "android");
        HttpUtil.get("https://www.backend.example/R2houtai/staticvalue", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                status.set(statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
                status.set(-1);
            }
        });
        // status starts at 0 and each callback sets a nonzero value (the status code or -1), so
        // the wait ends whichever way the request goes.
        Wait.until(() -> status.get() != 0);

        assertEquals(200, status.get());
        // The last line the backend logged belongs to the request just made, and it must hold both
        // the path and the token.
        String served = Backend.logLines().get(Backend.logLines().size() - 1);
        assertTrue(served, served.contains("staticvalue") && served.contains("tok-secret"));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("dorraria")) {
            // A single matching line is enough for logged, but every line under the tag is checked
            // for the token.
            logged |= item.msg.contains("staticvalue?type=android");
            assertFalse(item.msg, item.msg.contains("tok-secret"));
        }
        assertTrue(logged);
    }

    @Test
    public void pinJieSwapsTokenForUserid() {
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("token", "tok-secret");
        // The token is passed in on purpose: with page=1 and the token, the key must start with
        // the URL, contain userid=42 and leave the token out.
        String key = HttpUtil.PinJie("http://api.example/R2houtai/x", params);

        assertTrue(key, key.startsWith("http://api.example/R2houtai/x") && key.contains("userid=42"));
        assertFalse(key, key.contains("tok-secret"));
    }
}
