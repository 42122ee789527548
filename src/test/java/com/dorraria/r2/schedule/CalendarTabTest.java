/*
 * Hosts The_calendarFragment alone in a plain FragmentActivity and checks its list rows, calendar
 * dots, daily reminder popup and swipe menus. setUp stores one pending schedule, one confirmed
 * schedule and one life record, all starting today. Every test starts only once the list shows
 * exactly those three rows. The maps kept in pending, confirmed and life are the same records the
 * backend changes later, so tests can wait on their fields. The helpers find dots by walking the
 * calendar's view tree and imitate a finger swipe with raw touch events.
 */
package com.dorraria.r2.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.LifeDetailsActivity;
import com.dorraria.r2.activity.ScheduleDetailsActivity;
import com.dorraria.r2.fragment.The_calendarFragment;
import com.dorraria.r2.schedule.entity.CalendarFragmentRoot;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.Map;

import r2stub.Backend;
import r2stub.Store;

/** The calendar tab (hosted alone): the month's schedules with their dots, the daily reminder, swipe actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp") // a tall screen: the month and all its rows at once
public class CalendarTabTest {
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * Exactly 24 hours after now, in the same format as today; times() uses it so each record ends
     * on the next date.
     */
    private final String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
    private String userid;
    /**
     * The records as Store.insert returns them; later backend changes show up in these same maps,
     * which the swipe test relies on when it waits for pending's state.
     */
    private Map<String, Object> pending, confirmed, life;
    private FragmentActivity host;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        userid = Sched.login();
        pending = Sched.schedule(userid, "汽车论坛", "1");
        // Besides the times, pending gets every descriptive field set to "x" while confirmed gets
        // none; the recycled-row check in the first test depends on this.
        times(pending, "08:00", "12:00");
        for (String f : new String[] {"address", "language", "type", "meetingfrom", "money", "category"}) {
            pending.put(f, "x");
        }
        confirmed = Sched.schedule(userid, "医疗峰会", "3");
        times(confirmed, "09:00", "13:00");
        life = new LinkedHashMap<>();
        life.put("userid", userid);
        life.put("info", "健身");
        times(life, "06:00", "07:00");
        // Overrides the end that times() just set, so the life record ends today at 07:00 rather
        // than tomorrow.
        life.put("meetingendtime", today + " 07:00");
        // Store.insert hands back the stored record, which now also carries its id.
        life = Store.insert("userlife", life);

        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new The_calendarFragment()).commitNow();
        list = (ListView) host.findViewById(R.id.listView);
        // Loading is asynchronous, so this waits for both three adapter items and three laid-out
        // child views, since the tests pick rows by child position.
        Wait.until(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
    }

    /** From today to tomorrow, so the reminder (schedules not ended yet) shows it at any hour. */
    private void times(Map<String, Object> r, String start, String end) {
        r.put("meetingstarttime", today + " " + start);
        r.put("meetingendtime", tomorrow + " " + end);
    }

    private String rowName(ViewGroup row) {
        return ((TextView) row.findViewById(R.id.tv_schedule_name)).getText().toString();
    }

    /** The colours of the dots drawn on a day of the month shown. */
    private Set<Integer> dots(ViewGroup root, CalendarDay day) {
        // Union of the colours on every matching day view; empty when the day is not among the
        // views shown.
        Set<Integer> colors = new HashSet<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            // a day of the calendar is a CheckedTextView that knows its date
            if (v instanceof CheckedTextView && day.equals(ReflectionHelpers.callInstanceMethod(v, "getDate"))
                    && ((CheckedTextView) v).getText() instanceof Spanned) {
                Spanned text = (Spanned) ((CheckedTextView) v).getText();
                for (DotSpan dot : text.getSpans(0, text.length(), DotSpan.class)) {
                    colors.add(ReflectionHelpers.getField(dot, "color"));
                }
            } else if (v instanceof ViewGroup) {
                // Any other container is searched recursively, so the result does not depend on
                // how deeply the calendar nests its day views.
                colors.addAll(dots((ViewGroup) v, day));
            }
        }
        return colors;
    }

    /** A swipe to the left over a row, as a finger does it. */
    private void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        // Vertical middle of the row in list coordinates, because getTop is relative to the list
        // that receives the events.
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 20 px from the list's right edge; the two moves then go 60 px left and on to x =
        // 20 before lifting, e.g. on a 1000 px wide list from 980 to 920 to 20.
        float x = list.getWidth() - 20f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 60, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 20f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 20f, y, 0));
        // Runs the work the gesture posted to the main looper, such as opening the menu, before
        // the caller inspects the row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The menu item views of an opened row (the row's menu sits after its content). */
    private ViewGroup menu(ViewGroup row) {
        return (ViewGroup) row.getChildAt(1);
    }

    @Test
    public void showsTheMonthWithDotsAndOpensARow() {
        // Rows come in start-time order (06:00, 08:00, 09:00), not in the order setUp inserted
        // them.
        assertEquals("健身", rowName((ViewGroup) list.getChildAt(0)));
        assertEquals("汽车论坛", rowName((ViewGroup) list.getChildAt(1)));
        assertEquals("医疗峰会", rowName((ViewGroup) list.getChildAt(2)));
        // the row of 汽车论坛 (category and type "x") reused for 医疗峰会, which has neither
        View reused = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
        assertEquals(View.GONE, reused.findViewById(R.id.meeting_types).getVisibility());
        assertEquals("", ((TextView) reused.findViewById(R.id.type)).getText().toString());
        // pending, confirmed and life each put a dot of their colour on today
        View calendar = host.findViewById(R.id.calendarView);
        Resources res = host.getResources();
        Set<Integer> marked = new HashSet<>(Arrays.asList(res.getColor(R.color.determined), res.getColor(R.color.yes),
                res.getColor(R.color.life)));
        // Waits for exactly these three colours and no others, because the dots are drawn only
        // after loading.
        Wait.until(() -> marked.equals(dots((ViewGroup) calendar, CalendarDay.today())));
        Calendar otherDay = Calendar.getInstance();
        // Uses yesterday, or the 3rd when today is the 1st, so the day stays in the month shown.
        // Tomorrow is avoided because both schedules end there. E.g. on the 15th this checks the
        // 14th; on the 1st it checks the 3rd.
        otherDay.add(Calendar.DAY_OF_MONTH, otherDay.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : -1);
        assertTrue(dots((ViewGroup) calendar, CalendarDay.from(otherDay)).isEmpty());

        // Row 0 is the life record; it opens the life details screen with the whole row as the
        // serializable data extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent lifeDetails = shadowOf(host).getNextStartedActivity();
        assertEquals(LifeDetailsActivity.class.getName(), lifeDetails.getComponent().getClassName());
        assertEquals("健身", ((CalendarFragmentRoot.Result) lifeDetails.getSerializableExtra("data")).getInfo());
        // A schedule row instead passes only its id, as a string, under richengid.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(ScheduleDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(String.valueOf(pending.get("id")), details.getStringExtra("richengid"));
    }

    @Test
    public void remindsOfTodaysSchedulesOncePerDay() {
        // Lets delayed work of up to one second run, so the reminder popup can be posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment tab = host.getSupportFragmentManager().getFragments().get(0);
        Wait.until(() -> {
            // The popup is held in the fragment's private popupWindow field and read by
            // reflection; it is null until the reminder shows.
            PopupWindow pop = ReflectionHelpers.getField(tab, "popupWindow");
            return pop != null && pop.isShowing();
        });
        PopupWindow pop = ReflectionHelpers.getField(tab, "popupWindow");
        ListView reminders = (ListView) pop.getContentView().findViewById(R.id.richeng_list);
        // Two entries, the two schedules, although the list holds three records.
        assertEquals(2, reminders.getAdapter().getCount());
        assertEquals("汽车论坛", ((CalendarFragmentRoot.Result) reminders.getAdapter().getItem(0)).getMeetingname());
        // Once the reminder has shown, today's date is stored under todayLogin in the app's
        // preferences.
        assertEquals(today, com.dorraria.r2.utils.AppInit.getContext().getSp().getString("todayLogin", ""));
    }

    @Test
    public void swipeConfirmsAScheduleAndDeletesALifeRecord() {
        // Row 1 is pending, the schedule in state "1".
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        swipeLeft(row);
        ViewGroup items = menu(row);
        assertEquals(View.VISIBLE, items.getVisibility());
        // The first menu item of a pending row reads 确认; tapping it moves the schedule to state
        // "3".
        assertEquals("确认", ((TextView) ((ViewGroup) items.getChildAt(0)).getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();
        Wait.until(() -> "3".equals(pending.get("state")));

        // After the confirm, waits for the list to lay out three rows again before taking row 0.
        Wait.until(() -> list.getChildCount() == 3);
        ViewGroup lifeRow = (ViewGroup) list.getChildAt(0);
        swipeLeft(lifeRow);
        // For a life record the first menu item deletes it: the userlife table empties and the
        // list drops to two rows.
        menu(lifeRow).getChildAt(0).performClick();
        Wait.until(() -> Store.table("userlife").isEmpty() && list.getAdapter().getCount() == 2);
        // With the life record gone, 汽车论坛 moves up to row 0.
        assertEquals("汽车论坛", rowName((ViewGroup) list.getChildAt(0)));
    }
}
