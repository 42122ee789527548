/*
 * Fetches the option lists twice from the test backend and checks what SystemDBManager keeps
 * afterwards. The first request goes out over https with the version the database holds, and its
 * answer is saved. The second goes out over http and carries the version saved from the first
 * answer; its body replaces the stored one. Each fetch blocks until either callback has run, so
 * the assertions read the database only after the handler has written to it.
 */
package com.dorraria.r2.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.Wait;
import com.dorraria.r2.bean.SystemValueRoot;
import com.dorraria.r2.entity.HttpJsonParser;
import com.dorraria.r2.utils.HttpUtil;
import com.dorraria.r2.utils.NetDateUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import cz.msebera.android.httpclient.Header;
import r2stub.Backend;

/** The option lists fetched as SplashActivity (https) and RegisterActivity (http) fetch them end up in system_value. */
@RunWith(RobolectricTestRunner.class)
public class StaticValueTest {
    private Activity activity;
    private SystemDBManager db;

    /**
     * Backend.start runs before the activity is built, so the server is ready for both fetches.
     * The activity is the context for both the database manager and the response parser.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        db = new SystemDBManager(activity);
    }

    @Test
    public void fetchStoresTheOptionLists() throws Exception {
        fetch("https://www.backend.example/R2houtai/staticvalue");
        SystemValueRoot.Result first = HttpJsonParser.getResponse(db.getSystemValue(),
                SystemValueRoot.class).getData().getResult();
        assertEquals("男", first.getSex().get(0).getValue());
        assertEquals("English", first.getLanguage().get(0).getParme());
        // The stored version is taken from the first flag entry of the answer, the same value the
        // handler passes when it saves.
        assertEquals(first.getFlag().get(0).getVersion(), db.getSystemValueVersion());

        // the app asks again with the version it holds and replaces what it stored with the answer
        fetch("http://www.backend.example/R2houtai/staticvalue");
        SystemValueRoot.Result again = HttpJsonParser.getResponse(db.getSystemValue(),
                SystemValueRoot.class).getData().getResult();
        // Only the list size and a non-null value are compared, so this holds for any second
        // answer whose lists parse.
        assertEquals(first.getCategory().size(), again.getCategory().size());
        assertNotNull(again.getType().get(0).getValue());
    }

    /** SplashActivity.GetSystemInfo / RegisterActivity.GetSystemInfo. */
    private void fetch(String url) {
        AtomicBoolean done = new AtomicBoolean();
        RequestParams params = new RequestParams();
        params.put("type", "android");
        // The version is read from the database on every call, so the second fetch sends the
        // version the first one saved.
        params.put("version", db.getSystemValueVersion());
        HttpUtil.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                done.set(true);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                SystemValueRoot root = (SystemValueRoot) NetDateUtil.onSuccess(i, headers, s, activity, SystemValueRoot.class);
                // The body is kept only on status 200 with a parsed root, a result and a flag
                // list. In every other case nothing is written.
                if (i == 200 && root != null && root.getData().getResult() != null && root.getData().getResult().getFlag() != null) {
                    // An existing value is updated rather than saved a second time beside it; the
                    // version always comes from the first flag entry.
                    if (db.getSystemValue() != null) {
                        db.UpdateSystemValue(s, root.getData().getResult().getFlag().get(0).getVersion());
                    } else {
                        db.saveSystemValue(s, root.getData().getResult().getFlag().get(0).getVersion());
                    }
                }
                done.set(true);
            }
        });
        // Both callbacks set done, so a failed request also ends the wait, and the assertions that
        // follow then show the failure.
        Wait.until(done::get);
    }
}
