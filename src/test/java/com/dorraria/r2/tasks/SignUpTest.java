/*
 * Follows a task from its details screen through the sign-up screen to the success page, and
 * checks the rules a sign-up rests on: missing resume parts, no second sign-up, and the user's
 * share. Helpers build the details screen with TaskDetailsTest.open, wait until its join button
 * shows, tap it and take the started screen; submit taps the confirm button and waits for the
 * loading dialog to close. Results are read from Store's richeng records and users, the cached
 * user info, Backend's log, and the CommonEvent messages Events collects while it is registered on
 * the default EventBus for the length of each test.
 */
package com.dorraria.r2.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.JoinConfirmActivity;
import com.dorraria.r2.activity.JoinDetailsActivity;
import com.dorraria.r2.activity.JoinSuccessActivity;
import com.dorraria.r2.activity.ResumeEducationalExpActivity;
import com.dorraria.r2.activity.ResumeProfessionalInfoActivity;
import com.dorraria.r2.bean.CommonEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import r2stub.Backend;
import r2stub.Store;

/** Signing up for a task: details, price and note, the success page; the rules the sign-up rests on. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own empty message
     * list.
     */
    private final Events events = new Events();

    /** What the screens post on the EventBus. */
    public static class Events {
        final List<String> msgs = new ArrayList<>();

        /**
         * The default EventBus calls this for each CommonEvent posted while the object is
         * registered; messages are kept in the order they arrive.
         */
        public void onEvent(CommonEvent e) {
            msgs.add(e.getMsg());
        }
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Unregistering stops messages from reaching this test's Events once the test is over.
        EventBus.getDefault().unregister(events);
    }

    private static JoinDetailsActivity details(String taskId) {
        // Opens the task's details with index 1, then waits for the join button to become visible,
        // which marks the details as loaded.
        JoinDetailsActivity details = TaskDetailsTest.open(Tasks.postOf(taskId), "1");
        View join = details.findViewById(R.id.bt_join);
        Wait.until(() -> join.getVisibility() == View.VISIBLE);
        return details;
    }

    /** The sign-up screen as JoinDetailsActivity opens it for the task. */
    private static JoinConfirmActivity confirm(String taskId) {
        JoinDetailsActivity details = details(taskId);
        details.findViewById(R.id.bt_join).performClick();
        return Tasks.next(details, JoinConfirmActivity.class);
    }

    /** Taps 提交 and waits for the stand-in's answer. */
    private static void submit(JoinConfirmActivity confirm) {
        confirm.findViewById(R.id.tv_yes).performClick();
        // The dialog is taken right after the tap, so it is the loading dialog the tap opened; the
        // wait ends when it is hidden.
        Dialog loading = ShadowDialog.getLatestDialog();
        Wait.until(() -> !loading.isShowing());
    }

    /** How many sign-ups the stand-in was sent (its log runs over the whole test run). */
    private static long signUpCalls() {
        // Backend's log is shared by all tests, so callers compare counts taken before and after
        // rather than absolute numbers.
        return Backend.logLines().stream().filter(l -> l.contains("transnwork/userAddTransnwork")).count();
    }

    @Test
    public void signsUpForATaskWhichBecomesMySchedule() {
        String userid = Tasks.login("1", "1");
        JoinConfirmActivity confirm = confirm(Tasks.FORUM);
        assertEquals("总金额￥4500", Tasks.text(confirm, R.id.tv_price));
        ((EditText) confirm.findViewById(R.id.et_conent)).setText("可提前一天到场");
        submit(confirm);
        JoinSuccessActivity success = Tasks.next(confirm, JoinSuccessActivity.class);
        assertTrue(Tasks.text(success, R.id.tv_date).contains("2030-06-18 09:00"));

        // Exactly one richeng record is expected for the user, holding the task name, the money
        // shown as the total, the note typed and state 1.
        List<Map<String, Object>> mine = Store.where("richeng", "userid", userid);
        assertEquals(1, mine.size());
        assertEquals("国际金融论坛", mine.get(0).get("meetingname"));
        assertEquals("4500", mine.get(0).get("money"));
        assertEquals("可提前一天到场", mine.get(0).get("meetingnote"));
        assertEquals("1", mine.get(0).get("state"));

        success.findViewById(R.id.tv_finish).performClick();
        // Finishing the success page is expected to post exactly one CommonEvent, noteWork, and to
        // start MainActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        assertEquals("[noteWork]", events.msgs.toString());
        Intent main = Tasks.started(success);
        assertEquals("com.dorraria.r2.MainActivity", main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void sendsAUserWithMissingResumePartsToCompleteThem() {
        // A user logged in with both arguments 0 is sent to a resume screen instead of the sign-up
        // screen; the extras carry the task's faxianid, flag and harfCount.
        Tasks.login("0", "0");
        JoinDetailsActivity details = details(Tasks.FORUM);
        details.findViewById(R.id.bt_join).performClick();
        Intent next = Tasks.started(details);
        assertEquals(ResumeProfessionalInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("faxianid"));
        assertEquals("同传", next.getStringExtra("flag"));
        assertEquals("1", next.getStringExtra("harfCount"));

        // Setting step2 on the cached user info moves the redirect on to the
        // educational-experience screen, which gets the task date as an extra.
        LoginManager.getUserAllInfo().setStep2("1");
        details.findViewById(R.id.bt_join).performClick();
        next = Tasks.started(details);
        assertEquals(ResumeEducationalExpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2030-06-18 09:00", next.getStringExtra("date"));
    }

    @Test
    public void aSecondSignUpIsRefusedAndCanBeRetried() {
        String userid = Tasks.login("1", "1");
        // Baseline of sign-up calls, so the first submit, the retry and the final tap can be
        // counted as before + 1, + 2 and + 3.
        long before = signUpCalls();
        JoinConfirmActivity confirm = confirm(Tasks.FORUM);
        submit(confirm);

        // back on the sign-up screen: 提交 again (it takes taps again once the share is saved)
        Wait.until(() -> {
            // Each poll taps again only while fewer than two calls have reached the log, so the
            // second sign-up is sent without a burst of extra requests; the loop ends when an
            // alert dialog appears.
            if (signUpCalls() < before + 2) {
                confirm.findViewById(R.id.tv_yes).performClick();
            }
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您已经报过名了", shadowOf(refused).getMessage().toString());
        refused.dismiss();
        // After the refusal is dismissed, one more tap sends a third call; the wait ends when a
        // new alert dialog replaces the refused one.
        confirm.findViewById(R.id.tv_yes).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != refused);
        assertEquals(before + 3, signUpCalls());
        // Three calls still leave a single richeng record for the user.
        assertEquals(1, Store.where("richeng", "userid", userid).size());

        JoinDetailsActivity again = details(Tasks.FORUM);
        // Opening the task again shows the already-signed-up label on its join button.
        assertEquals("已报名", Tasks.text(again, R.id.bt_join));
    }

    @Test
    public void aSignUpWithoutHalfDaysKeepsAValidShare() {
        String userid = Tasks.login("1", "1");
        // The share is set to 0.6 both in the cached user info and in Store's user, so the app and
        // Store agree before the sign-up.
        LoginManager.getUserAllInfo().setPercent("0.6");
        Store.users.get(userid).put("percent", "0.6");
        JoinConfirmActivity confirm = confirm(Tasks.FAIR);
        assertEquals("总金额￥3000", Tasks.text(confirm, R.id.tv_price));
        confirm.findViewById(R.id.tv_yes).performClick();
        // Waits for the cached share to change from 0.6; both the app and Store are then expected
        // to hold 0.5.
        Wait.until(() -> !"0.6".equals(LoginManager.getUserAllInfo().getPercent()));
        assertEquals("0.5", LoginManager.getUserAllInfo().getPercent());
        assertEquals("0.5", Store.users.get(userid).get("percent"));
    }
}
