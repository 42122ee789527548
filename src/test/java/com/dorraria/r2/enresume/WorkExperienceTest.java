/*
 * Tests for adding, editing, deleting and reloading work experiences from the English résumé page.
 * Experiences live in the Store's "ejingli" table, keyed by userid. The tests open the add or edit
 * activity from the page with En.next, drive its form, then check both the stored rows and the
 * page's list. Saves and list updates are asynchronous, so results are awaited with Wait.until,
 * and listed() re-reads the list on each poll.
 */
package com.dorraria.r2.enresume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.ChooseIndustryActivity;
import com.dorraria.r2.activity.EN_AddWorkExpActivity;
import com.dorraria.r2.activity.EN_EditWorkExpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import r2stub.Backend;
import r2stub.Store;

/** Work experiences: added several at once, edited and deleted; the page's list follows (EventBus WorkExpEvent). */
@RunWith(RobolectricTestRunner.class)
public class WorkExperienceTest {
    /**
     * Logged-in user whose userid the stored rows are filtered by.
     */
    private Map<String, Object> user;
    private ActivityController<FragmentActivity> page;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        user = En.login();
    }

    @After
    public void tearDown() {
        // No null check here, because every test in this class builds the page first.
        page.pause().stop().destroy();
    }

    /**
     * Runs En.layout() and then collects texts. It reads the view tree fresh on each call, which
     * is what lets Wait.until poll it.
     */
    private List<String> listed() {
        En.layout();
        return En.texts(page.get().findViewById(R.id.workExp_listView));
    }

    /** Fills the form as the user does: name, place, times, industry (from the chooser), interpret type. */
    private static void fill(EN_AddWorkExpActivity e, String name, int day) {
        ((EditText) e.findViewById(R.id.en_meetingNameText)).setText(name);
        ((EditText) e.findViewById(R.id.en_meetingPlaceText)).setText("Shanghai");
        // Start and end are picked from dialogs. For day 10 this gives 09:00 to 12:30, stored as
        // "2016-05-10 09:00~2016-05-10 12:30".
        e.findViewById(R.id.en_meeting_start_time).performClick();
        En.pickTime(2016, 5, day, 9, 0);
        e.findViewById(R.id.en_meeting_end_time).performClick();
        En.pickTime(2016, 5, day, 12, 30);
        e.findViewById(R.id.en_meeting_industry).performClick();
        // The industry field must start the chooser activity. Its result is then delivered by hand
        // with request code 1000, and the two chosen names are stored joined as
        // "Automotive/Energy".
        Intent chooser = shadowOf(e).getNextStartedActivity();
        assertEquals(ChooseIndustryActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(e).receiveResult(chooser, 1000,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList("Automotive", "Energy"))));
        // Option 1 of the interpret-type picker is expected to be stored as "Consecutive".
        e.findViewById(R.id.en_meeting_interpretType).performClick();
        En.pickOption(1);
    }

    @Test
    public void addsTwoWorkExperiencesAtOnce() {
        page = En.page();
        page.get().findViewById(R.id.workEdit).performClick();
        EN_AddWorkExpActivity e = En.next(page.get(), EN_AddWorkExpActivity.class);
        fill(e, "Auto Show", 10);
        // Adding moves the filled form into new_work_container and clears the form, so a second
        // experience can be entered before saving both with btn_option.
        e.findViewById(R.id.en_add_new_work).performClick();
        ListView added = (ListView) e.findViewById(R.id.new_work_container);
        assertEquals(1, added.getAdapter().getCount());
        assertEquals("", En.text(e, R.id.en_meetingNameText));
        fill(e, "Energy Forum", 20);
        e.findViewById(R.id.btn_option).performClick();
        Wait.until(e::isFinishing);

        // Rows come back in insert order, so index 0 is the first experience added.
        List<Map<String, Object>> stored = Store.where("ejingli", "userid", user.get("userid"));
        assertEquals(2, stored.size());
        assertEquals("Auto Show", stored.get(0).get("meetingname"));
        assertEquals("2016-05-10 09:00~2016-05-10 12:30", stored.get(0).get("jianlitime"));
        assertEquals("Automotive/Energy", stored.get(0).get("category"));
        assertEquals("Consecutive", stored.get(0).get("type"));
        // The page learns of the save from an event, so the list is polled until the second
        // meeting appears.
        Wait.until(() -> listed().contains("Energy Forum"));
        assertTrue(listed().containsAll(Arrays.asList("2016-05", "Auto Show", "Consecutive | Shanghai")));
    }

    @Test
    public void editsThenDeletesAWorkExperience() {
        // The map returned here is checked again after the edit, so the test expects the Store to
        // update this same map in place.
        Map<String, Object> j = En.experience(user, "Auto Show", "2016-05-10 09:00~2016-05-10 12:00");
        page = En.page();
        row("Auto Show").performClick();
        EN_EditWorkExpActivity edit = En.next(page.get(), EN_EditWorkExpActivity.class);
        // The edit form shows only the end part after "~" in the stored time.
        assertEquals("2016-05-10 12:00", En.text(edit, R.id.en_meetingEndTimeText));
        ((EditText) edit.findViewById(R.id.en_meetingNameText)).setText("Auto Expo");
        edit.findViewById(R.id.btn_option).performClick();
        Wait.until(edit::isFinishing);
        assertEquals("Auto Expo", j.get("meetingname"));
        Wait.until(() -> listed().contains("Auto Expo"));

        row("Auto Expo").performClick();
        EN_EditWorkExpActivity delete = En.next(page.get(), EN_EditWorkExpActivity.class);
        delete.findViewById(R.id.en_delete_workExp).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(delete::isFinishing);
        assertTrue(Store.where("ejingli", "userid", user.get("userid")).isEmpty());
        // Once the last experience is gone, the page swaps the list for its empty-state view.
        Wait.until(() -> page.get().findViewById(R.id.workExperienceNullState_ENG).isShown());
    }

    @Test
    public void refreshLoadsTheListAgain() {
        page = En.page();
        // Stored after the page has loaded, so the list only shows it once the refresh button
        // reloads.
        En.experience(user, "Auto Show", "2016-05-10 09:00~2016-05-10 12:00");
        page.get().findViewById(R.id.workRefresh).performClick();
        Wait.until(() -> listed().contains("Auto Show"));
    }

    @Test
    public void pullingThePageDownLoadsTheListAgain() {
        page = En.page();
        En.experience(user, "Auto Show", "2016-05-10 09:00~2016-05-10 12:00");
        // A second pull after more data shows that the gesture reloads every time, not just once.
        pull();
        Wait.until(() -> listed().contains("Auto Show"));
        En.experience(user, "Bank Forum", "2015-11-02 14:00~2015-11-02 17:00");
        pull();
        Wait.until(() -> listed().contains("Bank Forum"));
    }

    /**
     * Simulates a downward drag on the scroll view. It presses at y=100, moves in 150-pixel steps
     * to 900, then releases there. All events share one timestamp.
     */
    private void pull() {
        View scroll = page.get().findViewById(R.id.xscroll);
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 900; y += 150) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    /** The row of the page's work list that shows this meeting. */
    private View row(String meeting) {
        // The row is the parent of the TextView that shows the meeting name. The meeting must be
        // on screen, since find returns null otherwise and getParent would throw.
        En.layout();
        View found = find(page.get().findViewById(R.id.workExp_listView), meeting);
        return (View) found.getParent();
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given string.
     * Children are searched in index order, and null is returned when nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
