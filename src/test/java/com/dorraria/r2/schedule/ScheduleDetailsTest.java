/*
 * Drives the schedule details screen and its editor against a backend started fresh in setUp, with
 * a user logged in there whose id owns every schedule a test makes. Each test builds a schedule
 * through Sched and opens it with open, which blocks until the loaded meeting name is shown. The
 * test then clicks through the details screen or the editor. It checks the result in the
 * schedule's own map or checklist rows, not in the views.
 */
package com.dorraria.r2.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.EditScheduleActivity;
import com.dorraria.r2.activity.ScheduleDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import r2stub.Backend;

/** A schedule opened from the calendar (extras richengid, isDorraria), ticked and edited. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDetailsTest {
    /**
     * Reset for each test in setUp; each schedule the tests create is made for this user.
     */
    private String userid;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        userid = Sched.login();
    }

    /**
     * Starts the details screen with the schedule id as the string extra richengid and isDorraria
     * "0". String.valueOf turns a missing id into the text "null" rather than failing here.
     */
    private ScheduleDetailsActivity open(Map<String, Object> schedule) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailsActivity.class)
                .putExtra("richengid", String.valueOf(schedule.get("id"))).putExtra("isDorraria", "0");
        ScheduleDetailsActivity details = Robolectric.buildActivity(ScheduleDetailsActivity.class, intent).setup().get();
        TextView name = (TextView) details.findViewById(R.id.tv_mettingname);
        // Data arrives asynchronously. Waiting for the name guarantees the other fields are filled
        // before callers assert on them.
        Wait.until(() -> schedule.get("meetingname").equals(name.getText().toString()));
        return details;
    }

    /**
     * A missing id or a view that is not a TextView fails with an exception rather than an
     * assertion message.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheScheduleAndTicksAChecklistItem() {
        // The two items passed here become the two checklist rows, in this order.
        Map<String, Object> s = Sched.schedule(userid, "汽车论坛", "1", "带翻译设备", "打印资料");
        // Added after creation; the address assertion below shows the screen reads this value from
        // the stored schedule.
        s.put("address", "国家会议中心");
        ScheduleDetailsActivity details = open(s);
        // The time is not set in this test; it comes from what Sched.schedule gives the schedule.
        assertEquals("2025-05-06 09:00", text(details, R.id.tv_mettingtime));
        assertEquals("国家会议中心", text(details, R.id.tv_mettingaddress));
        assertEquals("待定", text(details, R.id.tv_state));
        ListView checklist = (ListView) details.findViewById(R.id.iv_model);
        // Rows are only created after the checklist loads, so the test waits for exactly two.
        Wait.until(() -> checklist.getChildCount() == 2);
        assertEquals("带翻译设备", ((TextView) checklist.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // Only the clicked first item's flag turns "1"; the second stays "0", showing a click
        // marks one item.
        checklist.getChildAt(0).performClick();
        Wait.until(() -> "1".equals(Sched.rows(s).get(0).get("flag")));
        assertEquals("0", Sched.rows(s).get(1).get("flag"));
    }

    @Test
    public void editsAndConfirmsASchedule() {
        // Every field is filled so the editor has complete data; only the address is checked as
        // carried over.
        Map<String, Object> s = Sched.schedule(userid, "汽车论坛", "1", "带翻译设备");
        s.put("address", "国家会议中心");
        s.put("money", "3000");
        s.put("language", "英语");
        s.put("type", "交传");
        s.put("meetingfrom", "车展组委会");
        s.put("category", "汽车");
        ScheduleDetailsActivity details = open(s);
        details.findViewById(R.id.tv_edit).performClick();
        // Sched.next waits for the intent the details screen started and builds the editor from
        // it.
        EditScheduleActivity editor = Sched.next(details, EditScheduleActivity.class);
        assertEquals("国家会议中心", text(editor, R.id.et_mettingaddress));

        ((EditText) editor.findViewById(R.id.et_mettingname)).setText("汽车论坛（第二天）");
        // Opens the state picker; choosing option 1 is expected to store state "3" below.
        editor.findViewById(R.id.et_state).performClick();
        Sched.pickOption(1);
        // The finish button must be enabled by now, or the click that follows would save nothing.
        assertTrue(editor.findViewById(R.id.tv_finsh).isEnabled());
        editor.findViewById(R.id.tv_finsh).performClick();
        // Saving waits on the backend; the editor finishes only after that, so the map is read
        // afterwards.
        Wait.until(editor::isFinishing);
        assertEquals("汽车论坛（第二天）", s.get("meetingname"));
        assertEquals("3", s.get("state"));
        // The single checklist item passes through the edit unchanged.
        assertEquals(Sched.list("带翻译设备"), Sched.contents(s));
    }

    @Test
    public void addsTheFirstItemToAScheduleWithoutChecklist() {
        // No items are passed, so the editor's list starts empty.
        Map<String, Object> s = Sched.schedule(userid, "商务陪同", "1");
        ScheduleDetailsActivity details = open(s);
        details.findViewById(R.id.tv_edit).performClick();
        EditScheduleActivity editor = Sched.next(details, EditScheduleActivity.class);
        ListView items = (ListView) editor.findViewById(R.id.mlv);
        // rl_add appends one empty editable row, which is then typed into before saving.
        editor.findViewById(R.id.rl_add).performClick();
        Wait.until(() -> items.getChildCount() == 1);
        ((EditText) items.getChildAt(0).findViewById(R.id.tv_name)).setText("订酒店");
        editor.findViewById(R.id.tv_finsh).performClick();
        Wait.until(editor::isFinishing);
        assertEquals(Sched.list("订酒店"), Sched.contents(s));
    }
}
