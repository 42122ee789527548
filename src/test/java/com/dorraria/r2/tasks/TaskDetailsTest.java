/*
 * Opens a task's details screen with the extras faxianid and index, and checks what it shows: a
 * task's content, its customer's evaluation screen, a customer with no evaluations, a task whose
 * sign-up is closed and an id that finds no task. open builds JoinDetailsActivity straight from
 * those extras and is also used by SignUpTest; the first test instead takes the intent the found
 * feed's join button starts. Each test logs in first and waits for the join button to show, or for
 * the loading dialog to close, before reading views.
 */
package com.dorraria.r2.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.JoinDetailsActivity;
import com.dorraria.r2.activity.TranslatorEvaluateActivity;
import com.dorraria.r2.foundfragment.entity.FoundFragmentDatas;
import com.dorraria.r2.fragment.FoundFragment;
import com.hhl.library.FlowTagLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import r2stub.Backend;

/** A task opened from its notice in the found feed (extras faxianid, index), and its customer's evaluations. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Tasks.login("1", "1");
    }

    /**
     * The intent is built explicitly for JoinDetailsActivity with both extras as strings, as the
     * feed sends them.
     */
    static JoinDetailsActivity open(String faxianid, String index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinDetailsActivity.class)
                .putExtra("faxianid", faxianid).putExtra("index", index);
        return Robolectric.buildActivity(JoinDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsATaskAndItsCustomersEvaluations() {
        // Seeds one evaluation of the forum task by a translator, which the details and evaluation
        // screens below count and show.
        Tasks.evaluation(Tasks.translator("老张"), Tasks.FORUM, 4, 4, "资料提前给到，安排周到", "1");
        // the task's notice in the found feed
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FoundFragment found = new FoundFragment();
        // commitNow attaches the fragment synchronously, so getView() is non-null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, found).commitNow();
        ListView feed = (ListView) found.getView().findViewById(R.id.found_listView);
        // Three notices plus the list's two extra positions give 5.
        Wait.until(() -> feed.getAdapter().getCount() == 3 + 2);
        int forum = 1;
        // Scans from position 1 for the notice whose transnworkid is 501, so the test does not
        // depend on the feed's order.
        while (((FoundFragmentDatas) feed.getAdapter().getItem(forum)).getTransnworkid() != 501) {
            forum++;
        }
        View notice = feed.getAdapter().getView(forum, null, feed);
        assertEquals("国际金融论坛", ((TextView) notice.findViewById(R.id.tv_workconent)).getText().toString());
        notice.findViewById(R.id.bt_join).performClick();
        // The feed's join button is expected to start the details screen with index 1.
        Intent opened = Tasks.started(host);
        assertEquals("1", opened.getStringExtra("index"));
        JoinDetailsActivity details = Robolectric.buildActivity(JoinDetailsActivity.class, opened).setup().get();
        View join = details.findViewById(R.id.bt_join);
        Wait.until(() -> join.getVisibility() == View.VISIBLE);
        assertEquals("国际金融论坛", Tasks.text(details, R.id.tv_metting));
        assertEquals("环球会展有限公司", Tasks.text(details, R.id.meeting_from));
        assertEquals("x1", Tasks.text(details, R.id.tv_days1));
        assertEquals("国家会议中心大酒店", Tasks.text(details, R.id.tv_hotel));
        // Two tags are expected in the flow layout, and an evaluation count of 1 from the seeded
        // evaluation.
        assertEquals(2, ((FlowTagLayout) details.findViewById(R.id.mobile_flow_layout)).getChildCount());
        assertEquals("1", Tasks.text(details, R.id.evaluate_number));
        assertEquals("我要报名", Tasks.text(details, R.id.bt_join));

        details.findViewById(R.id.customer_layout).performClick();
        TranslatorEvaluateActivity evaluations = Tasks.next(details, TranslatorEvaluateActivity.class);
        ListView list = (ListView) evaluations.findViewById(R.id.evaluate_xlistview);
        // One evaluation plus the two extra positions gives a count of 3.
        Wait.until(() -> list.getAdapter().getCount() == 3);
        assertEquals("环球会展有限公司", Tasks.text(evaluations, R.id.evaluate_custom_name));
        assertEquals("1", Tasks.text(evaluations, R.id.evaluate_number));
        // The rating bar is expected at 4 within 0.01, the score seeded above.
        assertEquals(4f, ((RatingBar) evaluations.findViewById(R.id.ratingbar2)).getRating(), 0.01);
        assertEquals("评价详情 (1)", Tasks.text(evaluations, R.id.evaluate_detail));
        View row = list.getAdapter().getView(1, null, list);
        // The evaluator's name shows masked, only its last character visible.
        assertEquals("***张", ((TextView) row.findViewById(R.id.phone_text)).getText().toString());
        assertEquals("资料提前给到，安排周到", ((TextView) row.findViewById(R.id.content_text)).getText().toString());
    }

    @Test
    public void aCustomerWithNoEvaluations() {
        // Builds the evaluation screen directly with the extras companyName, customerId and
        // transworkId, for customer 9002, which has no evaluations seeded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslatorEvaluateActivity.class)
                .putExtra("companyName", "明德汽车配件厂").putExtra("customerId", "9002").putExtra("transworkId", Tasks.TALKS);
        TranslatorEvaluateActivity evaluations = Robolectric.buildActivity(TranslatorEvaluateActivity.class, intent).setup().get();
        Wait.until(() -> "暂无评价详情".equals(Tasks.text(evaluations, R.id.evaluate_detail)));
        Wait.until(() -> "0".equals(Tasks.text(evaluations, R.id.evaluate_number)));
        ListView list = (ListView) evaluations.findViewById(R.id.evaluate_xlistview);
        // A count of 2 means only the two extra positions, with no evaluation rows.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aClosedTaskAndOneThatIsGone() {
        JoinDetailsActivity closed = open(Tasks.postOf(Tasks.TALKS), "0");
        View join = closed.findViewById(R.id.bt_join);
        Wait.until(() -> join.getVisibility() == View.VISIBLE);
        assertEquals("报名已结束", Tasks.text(closed, R.id.bt_join));
        // Tapping the closed task's button shows a toast and starts no screen.
        join.performClick();
        assertEquals("报名已结束", ShadowToast.getTextOfLatestToast());
        assertNull(Tasks.started(closed));

        JoinDetailsActivity gone = open("999999", "1");
        // The loading dialog is taken right after setup; once it closes, an id that finds no task
        // leaves the join button GONE.
        Dialog loading = ShadowDialog.getLatestDialog();
        Wait.until(() -> !loading.isShowing());
        assertEquals(View.GONE, gone.findViewById(R.id.bt_join).getVisibility());
    }
}
