/*
 * Tests the work-experience screen and the industry order screen. setUp stores two experiences,
 * goes from the format screen to ShareStep1Activity and waits until the expandable list holds two
 * groups, one per category. One test unticks an industry and checks the stored black list and the
 * shared page. The other two drag rows in OrderActivity's RecyclerView with synthetic touch
 * events, then check the stored order. page() fetches the H52 page for this user, which shows the
 * stored choices from outside the app.
 */
package com.dorraria.r2.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.share.OrderActivity;
import com.dorraria.r2.activity.share.ShareStep1Activity;
import com.dorraria.r2.activity.share.ShareStep2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import r2stub.Backend;

/** Choosing the experiences by industry and the order of the industries (work-experience screen, order screen). */
@RunWith(RobolectricTestRunner.class)
public class ExperienceOrderTest {
    private Map<String, Object> user;
    private ShareStep1Activity experiences;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        user = Sh.login();
        Sh.experience(user, "金融论坛", "2017-03-05 09:00", "金融");
        Sh.experience(user, "仲裁庭审", "2017-04-01 09:00", "法律");
        ShareStep2Activity formats = Robolectric.buildActivity(ShareStep2Activity.class,
                new Intent().putExtra("type", "CH")).setup().get();
        formats.findViewById(R.id.share_jingli).performClick();
        experiences = Sh.next(formats, ShareStep1Activity.class);
        ExpandableListView list = experiences.findViewById(R.id.content_list);
        // The adapter is set asynchronously, so both its presence and its group count are waited
        // for.
        Wait.until(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        // Lets the list lay out so its group rows exist as child views.
        Sh.layout();
    }

    private String page() throws Exception {
        // Builds the simple H5 share link for this user's Chinese résumé and returns the page
        // body.
        return Sh.open("http://www.resume.example/R2houtai/share/getshareH5?userid=" + user.get("userid") + "&type=CH&model=H52");
    }

    @Test
    public void leavesAnIndustryOut() throws Exception {
        View list = experiences.findViewById(R.id.content_list);
        // Each group shows its tag, a month and a line per experience; texts beyond the first six
        // are not checked.
        assertEquals(Arrays.asList("金融", "2017.03", "金融论坛(地点：北京)   /交传", "法律", "2017.04", "仲裁庭审(地点：北京)   /交传"),
                Sh.texts(list).subList(0, 6));
        // law stays null if no row reads 法律, and the CheckBox lookup below would then throw.
        View law = null;
        for (int i = 0; i < ((ExpandableListView) list).getChildCount(); i++) {
            // Rows without a tv_job_tag view give null and are skipped.
            TextView tag = ((ExpandableListView) list).getChildAt(i).findViewById(R.id.tv_job_tag);
            if (tag != null && "法律".contentEquals(tag.getText())) {
                law = ((ExpandableListView) list).getChildAt(i);
            }
        }
        CheckBox box = law.findViewById(R.id.radio_job_parent);
        // Groups start ticked, so one click unticks 法律.
        assertTrue(box.isChecked());
        box.performClick();
        experiences.findViewById(R.id.share_next).performClick();

        Sh.started(experiences, ShareStep2Activity.class);
        // The black list is written asynchronously after share_next, hence the wait.
        Wait.until(() -> Collections.singletonList("法律").equals(Sh.chosen(user, "black")));
        String page = page();
        assertTrue(page, page.contains("金融论坛"));
        assertFalse(page, page.contains("仲裁庭审"));
    }

    @Test
    public void reordersIndustriesByDragging() throws Exception {
        // tv_judge_order opens the order screen.
        experiences.findViewById(R.id.tv_judge_order).performClick();
        OrderActivity order = Sh.next(experiences, OrderActivity.class);
        RecyclerView rows = order.findViewById(R.id.recycle_order);
        Sh.layout();
        assertEquals(Arrays.asList("金融", "法律"), Sh.texts(rows));

        // a long press on the first row, then a drag down past the second
        View first = rows.getChildAt(0);
        // getTop is relative to the RecyclerView, so the point is the row's centre in the
        // coordinates the events are dispatched in.
        float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // One second of main-looper time passes the long-press timeout, so the row is picked up
        // for dragging.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Each move adds 0.3 row heights. With 100 px rows the finger reaches y+30, +60, +90 and
        // +120, past the second row's centre at y+100.
        for (int step = 1; step <= 4; step++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + step * 50, MotionEvent.ACTION_MOVE, x, y + first.getHeight() * 0.3f * step, 0));
        }
        // Released 1.2 rows down, where the last move ended.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.2f, 0));
        Sh.layout();
        assertEquals(Arrays.asList("法律", "金融"), Sh.texts(rows));

        order.findViewById(R.id.order_next).performClick();
        Sh.started(order, ShareStep2Activity.class);
        // The new order is stored asynchronously once order_next is pressed.
        Wait.until(() -> Arrays.asList("法律", "金融").equals(Sh.chosen(user, "order")));
        String page = page();
        // The page lists the 法律 experience before the 金融 one, following the stored order.
        assertTrue(page, page.indexOf("仲裁庭审") < page.indexOf("金融论坛"));
    }

    @Test
    public void dragsTheLastIndustryUpPastTwoInOneMove() throws Exception {
        // A third experience needs a fresh format and experience screen, because setUp's screen
        // loaded only two groups.
        Sh.experience(user, "医学年会", "2017-05-01 09:00", "医疗");
        ShareStep2Activity formats = Robolectric.buildActivity(ShareStep2Activity.class,
                new Intent().putExtra("type", "CH")).setup().get();
        formats.findViewById(R.id.share_jingli).performClick();
        ShareStep1Activity three = Sh.next(formats, ShareStep1Activity.class);
        ExpandableListView list = three.findViewById(R.id.content_list);
        Wait.until(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
        three.findViewById(R.id.tv_judge_order).performClick();
        OrderActivity order = Sh.next(three, OrderActivity.class);
        RecyclerView rows = order.findViewById(R.id.recycle_order);
        Sh.layout();
        assertEquals(Arrays.asList("金融", "法律", "医疗"), Sh.texts(rows));

        // a long press on the last row, then one move that lands it on the first
        View last = rows.getChildAt(2);
        float x = last.getWidth() / 2f, y = last.getTop() + last.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A small first move starts the drag. The second move jumps 2.2 rows up in one event: with
        // 100 px rows, from y to y−220, above the first row's centre at y−200.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 1050, MotionEvent.ACTION_MOVE, x, y - last.getHeight() * 0.1f, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 1080, MotionEvent.ACTION_MOVE, x, y - last.getHeight() * 2.2f, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y - last.getHeight() * 2.2f, 0));
        Sh.layout();

        order.findViewById(R.id.order_next).performClick();
        Sh.started(order, ShareStep2Activity.class);
        // Waiting only for any stored order lets the assertion below report the actual order on
        // failure.
        Wait.until(() -> Sh.chosen(user, "order") != null);
        assertEquals(Arrays.asList("医疗", "金融", "法律"), Sh.chosen(user, "order"));
    }
}
