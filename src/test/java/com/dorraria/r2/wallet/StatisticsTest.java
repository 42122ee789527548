/*
 * Seeds confirmed schedules with Wal.schedule and opens StatisticsActivity, then reads the
 * backend's answer from the screen's log instead of its views. answer() parses the logged body
 * down to data.result, whose "months" list starts with January at index 0. All amounts come back
 * as strings.
 */
package com.dorraria.r2.wallet;

import static org.junit.Assert.assertEquals;

import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.StatisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import r2stub.Backend;

/**
 * The wallet's statistics (btn_option "统计"): the screen asks for this year's income, which the
 * stand-in sums from the user's confirmed schedules; the screen only logs the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private String userid;
    /**
     * The current year, so that seeded schedules fall in the year the screen asks about.
     */
    private final int year = LocalDate.now().getYear();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        userid = Wal.login();
    }

    /** The answer the screen received (it logs "response:" + body). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> answer() {
        StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // Waits until any line logged under the screen's tag starts with "response:".
        Wait.until(() -> ShadowLog.getLogsForTag(StatisticsActivity.TAG).stream().anyMatch(l -> l.msg.startsWith("response:")));
        String body = ShadowLog.getLogsForTag(StatisticsActivity.TAG).get(0).msg.substring("response:".length());
        // Parsed with the backend's own Gson into plain maps, then data then result.
        return (Map<String, Object>) ((Map<String, Object>) Backend.GSON.fromJson(body, Map.class).get("data")).get("result");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> month(Map<String, Object> result, int month) {
        // Month 1–12 maps to index 0–11; March (3) reads index 2.
        return ((List<Map<String, Object>>) result.get("months")).get(month - 1);
    }

    @Test
    public void sumsTheYearsIncomeReceivedAndDue() {
        Wal.schedule(userid, "汽车论坛", "车展组委会", year + "-03-06 09:00", "3000", "1");
        Wal.schedule(userid, "医疗峰会", "协和医院", year + "-03-20 09:00", "1500.5", "0");
        // Last year's 800 must be left out of every sum.
        Wal.schedule(userid, "旧会议", "协和医院", (year - 1) + "-03-20 09:00", "800", "1");
        Map<String, Object> result = answer();
        // 3000 + 1500.5 = 4500.5. The 800 from last year is excluded.
        assertEquals("4500.5", result.get("total"));
        // moneyflag "1" counts as received and "0" as due, both in March.
        assertEquals("3000", month(result, 3).get("received"));
        assertEquals("1500.5", month(result, 3).get("due"));
    }

    @Test
    public void aMonthWithNoIncomeCountsZero() {
        Wal.schedule(userid, "汽车论坛", "车展组委会", year + "-03-06 09:00", "3000", "1");
        Map<String, Object> april = month(answer(), 4);
        // April has no schedule, so each of its figures is the string "0", not an absent key.
        assertEquals("0", april.get("total"));
        assertEquals("0", april.get("received"));
        assertEquals("0", april.get("due"));
    }
}
