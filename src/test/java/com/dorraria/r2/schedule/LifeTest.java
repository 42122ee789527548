/*
 * Covers the calendar's add menu and the life records it leads to. Opened with the date extras the
 * calendar passes, the menu forwards them to CreateScheduleActivity for work and opens
 * RecordTheLifeActivity for life, whose form saves a record to userlife. A second test hands
 * LifeDetailsActivity a month-list row for a stored record, edits it through
 * RecordTheLifeActivity, and checks that the same record changed. Sched.next checks which screen
 * was started and builds it from the started intent.
 */
package com.dorraria.r2.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.CreateScheduleActivity;
import com.dorraria.r2.activity.HomePagerAddActivity;
import com.dorraria.r2.activity.LifeDetailsActivity;
import com.dorraria.r2.activity.RecordTheLifeActivity;
import com.dorraria.r2.schedule.entity.CalendarFragmentRoot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import r2stub.Backend;
import r2stub.Store;

/** The calendar's add menu and the life records it leads to. */
@RunWith(RobolectricTestRunner.class)
public class LifeTest {
    private String userid;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        userid = Sched.login();
    }

    private HomePagerAddActivity addMenu() {
        // as the calendar's "+" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePagerAddActivity.class)
                .putExtra("Day", "6").putExtra("Mouth", "5").putExtra("Year", "2025");
        // Builds a fresh menu on each call, so each branch starts from a screen that no earlier
        // click has touched.
        return Robolectric.buildActivity(HomePagerAddActivity.class, intent).setup().get();
    }

    @Test
    public void addMenuOpensWorkWithTheDayAndLifeRecordsOne() {
        HomePagerAddActivity menu = addMenu();
        menu.findViewById(R.id.iv_work).performClick();
        Intent work = shadowOf(menu).getNextStartedActivity();
        assertEquals(CreateScheduleActivity.class.getName(), work.getComponent().getClassName());
        // The extras reach the work form unchanged, still strings under Day, Mouth and Year.
        assertEquals("6", work.getStringExtra("Day"));
        assertEquals("5", work.getStringExtra("Mouth"));
        assertEquals("2025", work.getStringExtra("Year"));

        // A new menu for the life branch.
        menu = addMenu();
        menu.findViewById(R.id.iv_life).performClick();
        RecordTheLifeActivity record = Sched.next(menu, RecordTheLifeActivity.class);
        ((EditText) record.findViewById(R.id.et_conent)).setText("带孩子去公园");
        record.findViewById(R.id.et_starttime).performClick();
        // Picks day 10 at 09:00, then day 10 at 11:00; the minute wheel is set to 0 each time.
        Sched.pickTime(10, 9);
        record.findViewById(R.id.et_endtime).performClick();
        Sched.pickTime(10, 11);
        record.findViewById(R.id.tv_finsh).performClick();
        // Saving finishes the form.
        Wait.until(record::isFinishing);
        Map<String, Object> life = Store.table("userlife").get(0);
        assertEquals("带孩子去公园", life.get("info"));
        assertEquals(userid, life.get("userid"));
        // substring(8) drops the year and month, e.g. "2025-05-10 09:00" gives "10 09:00", so only
        // the day and time are checked.
        assertEquals("10 09:00", String.valueOf(life.get("meetingstarttime")).substring(8));
        assertEquals("10 11:00", String.valueOf(life.get("meetingendtime")).substring(8));
    }

    @Test
    public void showsALifeRecordAndEditsIt() {
        Map<String, Object> life = new LinkedHashMap<>();
        life.put("userid", userid);
        life.put("info", "看牙医");
        life.put("meetingstarttime", "2025-05-08 14:00");
        life.put("meetingendtime", "2025-05-08 15:00");
        // Store.insert returns the stored map with its id as a string; this is the record the edit
        // later changes.
        life = Store.insert("userlife", life);
        // the calendar hands over its row of the month list
        CalendarFragmentRoot.Result row = new CalendarFragmentRoot.Result();
        // The id is stored as a string, but the row takes an int.
        row.setId(Integer.parseInt((String) life.get("id")));
        row.setIsuserlife("1");
        row.setInfo("看牙医");
        row.setMeetingstarttime("2025-05-08 14:00");
        row.setMeetingendtime("2025-05-08 15:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeDetailsActivity.class).putExtra("data", row);
        LifeDetailsActivity details = Robolectric.buildActivity(LifeDetailsActivity.class, intent).setup().get();
        // The details screen shows the row's info and start time as they were handed over.
        assertEquals("看牙医", ((TextView) details.findViewById(R.id.et_conent)).getText().toString());
        assertEquals("2025-05-08 14:00", ((TextView) details.findViewById(R.id.et_starttime)).getText().toString());

        // On the details screen, tv_finsh opens the edit form rather than saving.
        details.findViewById(R.id.tv_finsh).performClick();
        RecordTheLifeActivity edit = Sched.next(details, RecordTheLifeActivity.class);
        EditText content = (EditText) edit.findViewById(R.id.et_conent);
        // The edit form is prefilled from the record.
        assertEquals("看牙医", content.getText().toString());
        content.setText("看牙医（复诊）");
        edit.findViewById(R.id.tv_finsh).performClick();
        Wait.until(edit::isFinishing);
        // The change appears in the same stored map, so the edit updated the record in place.
        assertEquals("看牙医（复诊）", life.get("info"));
        // The end time was not touched and keeps its value.
        assertEquals("2025-05-08 15:00", life.get("meetingendtime"));
        // Still one record: the edit did not insert a new one.
        assertEquals(1, Store.table("userlife").size());
    }
}
