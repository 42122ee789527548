/*
 * This test opens the system notice list and waits until two notices have loaded. It clicks the
 * first row and builds the started SystemDetailActivity from that intent. It then checks the
 * title, how the subtitle begins and that exactly one picture is shown.
 */
package com.dorraria.r2.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.SystemDetailActivity;
import com.dorraria.r2.activity.SystemNoticeActivity;
import com.dorraria.r2.view.MultiImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import r2stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Me.login("13800000001");
    }

    /**
     * Strips a header wrapper, so positions count from the first notice.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void readsTheNoticesAndOneWithItsPicture() {
        SystemNoticeActivity a = Robolectric.buildActivity(SystemNoticeActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.list_view);
        // The adapter is null until loading is done. The null checks come first so that rows never
        // dereferences a missing adapter while polling.
        Wait.until(() -> list.getAdapter() != null && rows(list) != null && rows(list).getCount() == 2);
        // The click goes to the row view itself, so the row must handle the click that starts the
        // detail screen.
        rows(list).getView(0, null, list).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(SystemDetailActivity.class.getName(), detail.getComponent().getClassName());

        SystemDetailActivity d = Robolectric.buildActivity(SystemDetailActivity.class, detail).setup().get();
        // The detail screen's own content view is searched, not the activity window.
        View content = d.getContentView();
        assertEquals("欢迎使用", ((TextView) content.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) content.findViewById(R.id.sub_title)).getText().toString().startsWith("感谢您注册"));
        MultiImageView pictures = (MultiImageView) content.findViewById(R.id.muitiimageview);
        // One child view per picture, so 1 means the notice has a single picture.
        assertEquals(1, pictures.getChildCount());
    }
}
