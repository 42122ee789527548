/*
 * Each test seeds a logged-in user through Wal with two earned entries a day apart, opens a
 * records screen and reads rows straight from the pager's list adapters. IntegralRecordActivity
 * gets one shop exchange as well: its income page must list the 05-07 task before the 05-06
 * sign-in, and its exchanges page must show the exchange. MyRecordActivity is also checked for the
 * empty exchanges page, reached by tapping its second tab.
 */
package com.dorraria.r2.wallet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.IntegralRecordActivity;
import com.dorraria.r2.activity.MyRecordActivity;
import com.dorraria.r2.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import r2stub.Backend;

/** The points records from the score page: points earned and points spent in the shop, newest first. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private String userid;

    @Before
    public void setUp() throws Exception {
        // Backend.start empties the stored data on each call, so every test sees only the entries
        // added below.
        Backend.start();
        userid = Wal.login();
        // The older entry; it is expected at row 1 of the income list.
        Wal.earned(userid, "sign", "每日签到", 5, "2025-05-06 09:30");
        // The newer entry (05-07 10:00); it must come first, at row 0.
        Wal.earned(userid, "7", "记录一条日程", 5, "2025-05-07 10:00");
    }

    /**
     * Once a ListView has headers or footers its adapter is a HeaderViewListAdapter. Unwrapping it
     * makes counts and positions cover data rows only, so position 0 is the first record and not a
     * header.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static String row(ListView list, int position, int id) {
        // Binding a fresh row with no convertView reads what the adapter shows for that position,
        // whether or not the row is on screen.
        View row = rows(list).getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Both records screens are built from this intent, which carries the extra tabId 0.
     */
    private static Intent open(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("tabId", 0);
    }

    @Test
    public void integralRecordShowsIncomeThenExchanges() {
        Wal.exchanged(userid, "10元话费", 100, "2025-05-08 11:00");
        IntegralRecordActivity records = Robolectric.buildActivity(IntegralRecordActivity.class,
                open(IntegralRecordActivity.class)).setup().get();
        ViewGroup pager = (ViewGroup) records.findViewById(R.id.inte_record_viewpager);
        // Both pages, income at index 0 and exchanges at index 1, must exist before their lists
        // can be looked up.
        Wait.until(() -> pager.getChildCount() == 2);
        ListView income = (ListView) pager.getChildAt(0).findViewById(R.id.record_listview);
        Wait.until(() -> rows(income).getCount() == 2);
        assertEquals("记录一条日程", row(income, 0, R.id.item_subtitle_text));
        assertEquals("+ 5", row(income, 0, R.id.item_score_text));
        // The expected time is formatted with the app's own DateUtil from the millis Wal stored,
        // so the check does not depend on the display format or the time zone.
        assertEquals(DateUtil.transformToDataTime(Wal.millis("2025-05-07 10:00")), row(income, 0, R.id.item_time_text));

        ListView spent = (ListView) pager.getChildAt(1).findViewById(R.id.record_listview);
        Wait.until(() -> rows(spent).getCount() == 1);
        assertEquals("10元话费", row(spent, 0, R.id.item_subtitle_text));
        assertEquals("- 100", row(spent, 0, R.id.item_score_text));
    }

    @Test
    public void myRecordShowsIncomeAndSaysWhenNothingWasExchanged() {
        MyRecordActivity records = Robolectric.buildActivity(MyRecordActivity.class, open(MyRecordActivity.class))
                .setup().get();
        ViewGroup pager = (ViewGroup) records.findViewById(R.id.pager_my_record);
        Wait.until(() -> pager.getChildCount() == 2);
        // On this screen the income list has the id android.R.id.list instead of record_listview.
        ListView income = (ListView) pager.getChildAt(0).findViewById(android.R.id.list);
        Wait.until(() -> rows(income).getCount() == 2);
        assertEquals("每日签到", row(income, 1, R.id.item_subtitle_text));

        // The indicator's first child holds the tab views; child 1 is the exchanges tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) records.findViewById(R.id.tab_indicator)).getChildAt(0);
        assertEquals("积分兑换", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        // The user has no scoreorder rows, so the exchanges page should show its no-data layout in
        // place of a list.
        View none = pager.getChildAt(1).findViewById(R.id.ll_data_inte_state);
        Wait.until(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("暂无兑换记录", ((TextView) none.findViewById(R.id.nodata_text)).getText().toString());
    }
}
