/*
 * These tests submit the feedback form. A non-empty message is stored in Store's "fadeback" table
 * together with the username Me.login set. An empty message only produces a toast and writes
 * nothing.
 */
package com.dorraria.r2.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import r2stub.Backend;
import r2stub.Store;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Me.login("13800000001");
    }

    @Test
    public void sendsFeedback() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.advice)).setText("日历能否按周显示？");
        a.findViewById(R.id.btn_commit).performClick();
        Wait.until(a::isFinishing);
        assertEquals("日历能否按周显示？", Store.table("fadeback").get(0).get("message"));
        // The username comes from the profile name that Me.login stores, not from anything typed
        // on this screen.
        assertEquals("小王", Store.table("fadeback").get(0).get("username"));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        a.findViewById(R.id.btn_commit).performClick();
        // No asynchronous request is expected here, so it is enough to run the pending main-thread
        // work and then read the toast.
        ShadowLooper.idleMainLooper();
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        // Nothing reaches the table when the message is empty.
        assertTrue(Store.table("fadeback").isEmpty());
    }
}
