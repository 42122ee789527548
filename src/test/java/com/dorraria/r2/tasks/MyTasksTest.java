/*
 * Checks the list of tasks the logged-in user signed up for, built as MyJoinListActivity with no
 * extras, and the evaluation screens a row leads to. Each test logs in through Tasks.login, seeds
 * Store with Tasks helpers, builds the list and waits for the adapter count, and then reads rows
 * by calling the adapter's getView. The adapter holds two more items than there are tasks, so task
 * i sits at adapter position i + 1, as myTasks and row assume.
 */
package com.dorraria.r2.tasks;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.CheckEvaluateActivity;
import com.dorraria.r2.activity.EvaluateActivity;
import com.dorraria.r2.activity.MyJoinListActivity;
import com.dorraria.r2.view.starview.StarLinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import r2stub.Backend;
import r2stub.Store;

/** My tasks (from the Me tab, no extras), evaluating a customer after a task and reading it again. */
@RunWith(RobolectricTestRunner.class)
public class MyTasksTest {
    /**
     * The id Tasks.login returns; the tasks and evaluations each test seeds belong to it, and
     * Store is queried by it.
     */
    private String userid;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        userid = Tasks.login("1", "1");
    }

    private static MyJoinListActivity myTasks(int rows) {
        MyJoinListActivity mine = Robolectric.buildActivity(MyJoinListActivity.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.list);
        // Waits for rows + 2 items because two positions are not tasks, the footer being the last:
        // 20 tasks give a count of 22.
        Wait.until(() -> list.getAdapter().getCount() == rows + 2);
        return mine;
    }

    /** Row i (from 0) of the list as it is drawn. */
    private static View row(MyJoinListActivity mine, int i) {
        ListView list = (ListView) mine.findViewById(R.id.list);
        // Position i + 1 skips the first extra item; a null convertView makes the adapter build a
        // fresh view from its current data.
        return list.getAdapter().getView(i + 1, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyTasksAndLoadsMore() {
        // Seeds 25 tasks, one per day from day 1 to day 25. The first page holds 20, newest first,
        // so row 0 is day 25.
        for (int day = 1; day <= 25; day++) {
            Tasks.signedUp(userid, Tasks.FORUM, "1", String.format("2030-01-%02d 09:00", day));
        }
        MyJoinListActivity mine = myTasks(20);
        View first = row(mine, 0);
        assertEquals("国际金融论坛", text(first, R.id.item_myjoin_title_name));
        assertEquals("待定", text(first, R.id.item_myjoin_state));
        assertEquals("2030-01-25 09:00~2030-01-25 09:00", text(first, R.id.item_myjoin_time));

        ListView list = (ListView) mine.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        // Clicking the footer content drawn at the last position loads the next page; the count
        // reaches 27 once the remaining 5 tasks arrive, and row 24 is then day 1.
        adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
        Wait.until(() -> list.getAdapter().getCount() == 25 + 2);
        assertEquals("2030-01-01 09:00~2030-01-01 09:00", text(row(mine, 24), R.id.item_myjoin_time));

        // Task row 24 is list position 25, passed as both position and id.
        list.performItemClick(row(mine, 24), 25, 25);
        Intent details = Tasks.started(mine);
        assertEquals("com.dorraria.r2.activity.ScheduleDetailsActivity", details.getComponent().getClassName());
        List<Map<String, Object>> all = Store.where("richeng", "userid", userid);
        // The richengid extra is expected to be the id of the first richeng record Store holds for
        // the user, the record seeded for day 1.
        assertEquals(String.valueOf(all.get(0).get("id")), details.getStringExtra("richengid"));
    }

    @Test
    public void evaluatesTheCustomerOfAConfirmedTask() {
        Map<String, Object> task = Tasks.signedUp(userid, Tasks.FORUM, "3", "2030-06-18 09:00");
        MyJoinListActivity mine = myTasks(1);
        // A task seeded with state 3 shows the evaluate label on its row.
        assertEquals("评价", text(row(mine, 0), R.id.item_myjoin_evaluate_text));
        row(mine, 0).findViewById(R.id.item_myjoin_evaluate_text).performClick();
        EvaluateActivity evaluate = Tasks.next(mine, EvaluateActivity.class);

        ((StarLinearLayout) evaluate.findViewById(R.id.mystar_view2)).getChildAt(2).performClick();
        ((EditText) evaluate.findViewById(R.id.evaluate_text)).setText("结款及时");
        // The record below is expected to carry isshow 2 after this tap; the third star tapped
        // above is expected to give reward 3, while information is expected as 5 with no tap on
        // the first star row.
        evaluate.findViewById(R.id.check_layout).performClick();
        evaluate.findViewById(R.id.subbmit_text).performClick();
        Wait.until(evaluate::isFinishing);

        Map<String, Object> e = Store.where("customerevaluate", "userid", userid).get(0);
        assertEquals("9001", e.get("customerId"));
        assertEquals(5, e.get("information"));
        assertEquals(3, e.get("reward"));
        assertEquals("结款及时", e.get("other"));
        assertEquals("2", e.get("isshow"));
        // The task map from Store is expected to carry evalutestate 1 once the evaluation is
        // saved.
        assertEquals("1", task.get("evalutestate"));
        // The row is redrawn from the adapter until it shows the read-evaluation label, since the
        // list refreshes after the evaluate screen finishes.
        Wait.until(() -> "查看评价".equals(text(row(mine, 0), R.id.item_myjoin_evaluate_text)));
    }

    @Test
    public void readsMyEvaluationOfATask() {
        Map<String, Object> task = Tasks.signedUp(userid, Tasks.FORUM, "3", "2030-06-18 09:00");
        // evalutestate 1 makes the row's label open CheckEvaluateActivity instead of the evaluate
        // screen.
        task.put("evalutestate", "1");
        Tasks.evaluation(userid, Tasks.FORUM, 5, 2, "很好", "1");
        MyJoinListActivity mine = myTasks(1);
        row(mine, 0).findViewById(R.id.item_myjoin_evaluate_text).performClick();
        CheckEvaluateActivity check = Tasks.next(mine, CheckEvaluateActivity.class);
        Wait.until(() -> "很好".equals(Tasks.text(check, R.id.content_text)));
        // The second star row is expected to show 2 stars and the first row 5, matching the two
        // scores passed to Tasks.evaluation.
        assertEquals(2f, ((StarLinearLayout) check.findViewById(R.id.mystar_view2)).getLogic().getCurStarNum(), 0);
        assertEquals(5f, ((StarLinearLayout) check.findViewById(R.id.mystar_view1)).getLogic().getCurStarNum(), 0);
    }
}
