/*
 * Tests the list of the logged-in user's own posts, and deleting one from its details page. Posts
 * are seeded for two users, but the list must show only the logged-in user's post. The details
 * activity is built from the intent the list starts. After the delete, the list activity is paused
 * and resumed so it reloads and shows its empty state.
 */
package com.dorraria.r2.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.DetailsActivity;
import com.dorraria.r2.activity.MyPublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Map;

import r2stub.Backend;
import r2stub.Store;

@RunWith(RobolectricTestRunner.class)
public class MyPublishTest {
    private Map<String, Object> me;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        me = Found.login("13800000001", "小王");
    }

    @Test
    public void listsOpensAndDeletesMyPost() {
        // One post by each user; only the first belongs to the logged-in user.
        Found.post(me, "我的心情", new ArrayList<>());
        Map<String, Object> li = Found.user("13800000002", "小李");
        Found.post(li, "别人的心情", new ArrayList<>());
        ActivityController<MyPublishActivity> c = Robolectric.buildActivity(MyPublishActivity.class).setup();
        MyPublishActivity list = c.get();
        ListView lv = (ListView) list.findViewById(R.id.publish_listView);
        // Child 0 is not a post row, so the wait is for child 1 to be laid out as one, with a
        // publish_comment view.
        Wait.until(() -> lv.getChildCount() > 1 && lv.getChildAt(1).findViewById(R.id.publish_comment) != null);
        // Headers and footers are subtracted from the adapter count, leaving exactly one post.
        assertEquals(1, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        View row = lv.getChildAt(1);
        assertEquals("我的心情", ((TextView) row.findViewById(R.id.publish_comment)).getText().toString());

        row.findViewById(R.id.discuss_icon).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // Started from the list's intent, so the details page gets the same extras the app passes.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
        assertEquals("我的心情", ((TextView) details.findViewById(R.id.tv_content)).getText().toString());
        details.findViewById(R.id.delete).performClick();
        // Deletion needs the confirmation dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(details::isFinishing);
        assertTrue(Store.where("faxian", "userid", me.get("userid")).isEmpty());
        // Only the logged-in user's post is removed; the other user's post stays stored.
        assertEquals(1, Store.where("faxian", "userid", li.get("userid")).size());

        // Pausing and resuming makes the list load again; with no posts left it shows null_state.
        c.pause().resume();
        Wait.until(() -> list.findViewById(R.id.null_state).getVisibility() == View.VISIBLE);
    }
}
