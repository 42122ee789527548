/*
 * Drives CreateScheduleActivity, opened with day, month and year extras for 6 May 2025. It fills
 * the form through Sched's picker helpers and checks the richeng record that 完成 stores. Tags come
 * from a separate ChooseTagActivity: the test builds that screen from the intent the form started,
 * taps tags, and feeds the result back into the form by hand. One test saves a pending schedule
 * with a template's checklist. The other walks through the checks that refuse the save or keep 完成
 * off.
 */
package com.dorraria.r2.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.ChooseTagActivity;
import com.dorraria.r2.activity.CreateScheduleActivity;
import com.dorraria.r2.schedule.entity.ScheduleModelRoot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import r2stub.Backend;
import r2stub.Store;

@RunWith(RobolectricTestRunner.class)
public class CreateScheduleTest {
    private CreateScheduleActivity screen;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Sched.login();
        // as the calendar's add menu opens it for 6 May 2025
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateScheduleActivity.class)
                .putExtra("Day", "6").putExtra("Mouth", "5").putExtra("Year", "2025");
        screen = Robolectric.buildActivity(CreateScheduleActivity.class, intent).setup().get();
    }

    private ListView items() {
        return (ListView) screen.findViewById(R.id.mlv);
    }

    /**
     * Both times are picked on day 6 at whole hours, because pickTime also sets the minute wheel
     * to 0; e.g. hours 9 and 11 give 2025-05-06 09:00 and 2025-05-06 11:00.
     */
    private void fillNameAndTimes(int startHour, int endHour) {
        ((EditText) screen.findViewById(R.id.et_mettingname)).setText("医疗器械展");
        screen.findViewById(R.id.et_mettingtime).performClick();
        Sched.pickTime(6, startHour);
        screen.findViewById(R.id.et_mettingendtime).performClick();
        Sched.pickTime(6, endHour);
    }

    /** On the tag screen that the tag field opens: taps these tags, then confirms back to the form. */
    private void chooseTags(int... tags) {
        screen.findViewById(R.id.et_tag).performClick();
        // The tag field starts ChooseTagActivity for a result; this takes that request intent.
        Intent tagRequest = shadowOf(screen).getNextStartedActivity();
        // The tag screen is built from the form's own intent, so it starts with whatever the form
        // handed over.
        ChooseTagActivity tagScreen = Robolectric.buildActivity(ChooseTagActivity.class, tagRequest).setup().get();
        ViewGroup flow = (ViewGroup) tagScreen.findViewById(R.id.mobile_flow_layout);
        for (int tag : tags) {
            // Tags are picked by their position among the flow layout's children.
            flow.getChildAt(tag).performClick();
        }
        tagScreen.findViewById(R.id.tv_edit).performClick();
        // Robolectric does not pass results between activities on its own, so the tag screen's
        // result code and intent are delivered to the form as the answer to its request.
        shadowOf(screen).receiveResult(tagRequest, shadowOf(tagScreen).getResultCode(), shadowOf(tagScreen).getResultIntent());
    }

    @Test
    public void createsScheduleWithTagsAndTheChosenTemplatesChecklist() {
        // a new user has no templates: he gets the starter ones, the first one shown
        Wait.until(() -> items().getAdapter() != null);
        ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.ll_group);
        // The new user has two templates, one tab each; tapping the second tab's button shows that
        // template's checklist.
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(1).findViewById(R.id.bt_model).performClick();
        assertEquals("确认行程安排", ((ScheduleModelRoot.Richenglist) items().getAdapter().getItem(0)).getContent());

        fillNameAndTimes(9, 11);
        chooseTags(0, 1);
        // Tags 0 and 1 come back joined with a slash.
        assertEquals("金融/法律", ((TextView) screen.findViewById(R.id.et_tag)).getText().toString());

        screen.findViewById(R.id.tv_finsh).performClick();
        // Saving finishes the form; the stored record is checked only after that.
        Wait.until(screen::isFinishing);
        Map<String, Object> stored = Store.table("richeng").get(0);
        assertEquals("医疗器械展", stored.get("meetingname"));
        assertEquals("2025-05-06 09:00", stored.get("meetingstarttime"));
        assertEquals("2025-05-06 11:00", stored.get("meetingendtime"));
        // No state was picked, so the schedule is saved in state "1".
        assertEquals("1", stored.get("state"));
        assertEquals("金融/法律", stored.get("category"));
        // The stored checklist holds the chosen template's three items, in order.
        assertEquals(Sched.list("确认行程安排", "了解客户背景", "准备常用词汇"), Sched.contents(stored));
    }

    @Test
    public void refusesAnEndBeforeTheStartAndAConfirmedScheduleWithMissingFieldsUntilTheTagIsChosen() {
        fillNameAndTimes(11, 9);
        screen.findViewById(R.id.tv_finsh).performClick();
        // An end at 09:00 before a start at 11:00 is refused in a dialog, not a toast.
        assertEquals("会议结束时间必须大于会议开始时间",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString());

        // 确认 needs place, price, language, type, source and tags as well
        screen.findViewById(R.id.et_mettingendtime).performClick();
        Sched.pickTime(6, 13);
        // With the end moved to 13:00, the form can be saved again.
        assertTrue(screen.findViewById(R.id.tv_finsh).isEnabled());
        screen.findViewById(R.id.et_state).performClick();
        // Option 1 of the state picker is 确认, which is later stored as state "3".
        Sched.pickOption(1);
        // Runs the posted work so the toast and the disabled 完成 are in place before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("确认", ((TextView) screen.findViewById(R.id.et_state)).getText().toString());
        assertEquals("您的工作信息不完整", ShadowToast.getTextOfLatestToast());
        // 完成 turns off at once because the fields a confirmed schedule needs are still empty, so
        // nothing is stored.
        assertFalse(screen.findViewById(R.id.tv_finsh).isEnabled());
        assertTrue(Store.table("richeng").isEmpty());

        // every other field filled, the tag chosen last: 完成 turns on and the schedule saves
        ((EditText) screen.findViewById(R.id.et_mettingaddress)).setText("国展中心");
        ((EditText) screen.findViewById(R.id.et_mettingpprice)).setText("3000");
        ((EditText) screen.findViewById(R.id.et_mettingsource)).setText("展会主办方");
        screen.findViewById(R.id.et_language).performClick();
        Sched.pickOption(0);
        screen.findViewById(R.id.et_type).performClick();
        Sched.pickOption(0);
        // With every field filled except the tag, 完成 stays off.
        assertFalse(screen.findViewById(R.id.tv_finsh).isEnabled());
        chooseTags(0);
        assertTrue(screen.findViewById(R.id.tv_finsh).isEnabled());
        screen.findViewById(R.id.tv_finsh).performClick();
        Wait.until(screen::isFinishing);
        assertEquals("3", Store.table("richeng").get(0).get("state"));
        // A single tag is stored without a slash.
        assertEquals("金融", Store.table("richeng").get(0).get("category"));
    }
}
