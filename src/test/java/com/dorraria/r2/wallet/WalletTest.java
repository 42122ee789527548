/*
 * Seeds two confirmed schedules, one unpaid (2025-05-06, 3000) and one paid (2024-11-02, 1500),
 * and opens MyWalletActivity. The due list should group rows under their year and show date, price
 * and source. Confirming the payment through its dialog should set the schedule's moneyflag to
 * "1", leave the due page on its empty state and put two year groups in the received list.
 */
package com.dorraria.r2.wallet;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.MyWalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import r2stub.Backend;

/** My wallet (from the Me tab): payments due and received for my confirmed schedules. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private String userid;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        userid = Wal.login();
    }

    private static int groups(ExpandableListView list) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        // Returns -1 while no adapter is set, so a wait for a count cannot pass before the list
        // has loaded.
        return a == null ? -1 : a.getGroupCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmsAPaymentDueAndSeesItReceived() {
        Map<String, Object> due = Wal.schedule(userid, "汽车论坛", "车展组委会", "2025-05-06 09:00", "3000", "0");
        Wal.schedule(userid, "医疗峰会", "协和医院", "2024-11-02 09:00", "1500", "1");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        ExpandableListView notHave = (ExpandableListView) wallet.findViewById(R.id.not_have_list);
        Wait.until(() -> groups(notHave) == 1);
        ExpandableListAdapter a = notHave.getExpandableListAdapter();
        // Groups are keyed by the year as a string.
        assertEquals("2025", a.getGroup(0));
        assertEquals(1, a.getChildrenCount(0));
        View row = a.getChildView(0, 0, true, null, notHave);
        assertEquals("5月6日", text(row, R.id.date));
        // 3000 is shown with a thousands separator and two decimals.
        assertEquals("3,000.00", text(row, R.id.price));
        // Source and meeting name, as "来自" + meetingfrom + "——" + meetingname.
        assertEquals("来自车展组委会——汽车论坛", text(row, R.id.meeting));
        assertEquals("确认收款", text(row, R.id.money_check));

        row.findViewById(R.id.money_check).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // The test expects the map Wal.schedule returned to change, so it waits on that map's
        // moneyflag.
        Wait.until(() -> "1".equals(due.get("moneyflag")));
        ExpandableListView have = (ExpandableListView) wallet.findViewById(R.id.have_list);
        // null_state is looked up through the due list's parent, in the same page as the list.
        View nothingDue = ((View) notHave.getParent()).findViewById(R.id.null_state);
        Wait.until(() -> groups(have) == 2 && nothingDue.getVisibility() == View.VISIBLE);
        View received = have.getExpandableListAdapter().getChildView(0, 0, true, null, have);
        // Received rows put the year before the meeting name: 2025 before 汽车论坛.
        assertEquals("来自车展组委会——2025汽车论坛", text(received, R.id.meeting));
        assertEquals("已收款", text(received, R.id.money_check));
        // The 2024 group comes second, after the newer year.
        assertEquals("2024", have.getExpandableListAdapter().getGroup(1));
    }
}
