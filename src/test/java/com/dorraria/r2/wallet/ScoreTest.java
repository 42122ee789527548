/*
 * Each test logs in through Wal, seeds earned points or a schedule, opens MyScoreActivity and
 * waits until score_text shows the expected total before doing anything else. The tests cover four
 * things: claiming the reward of the task 记录一条日程 after a schedule has been recorded, opening the
 * rules page and the two records screens, and an exchange in the shop that succeeds with 150
 * points and is refused with 50. The shop is driven without rendering: the item's link is found in
 * the page's HTML and handed to the WebView's client.
 */
package com.dorraria.r2.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.IntegralRecordActivity;
import com.dorraria.r2.activity.IntegralRuleActivity;
import com.dorraria.r2.activity.MyRecordActivity;
import com.dorraria.r2.activity.MyScoreActivity;
import com.dorraria.r2.bean.InteTaskListInfo;
import com.dorraria.r2.helper.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import r2stub.Backend;
import r2stub.Store;

/** My score (from the Me tab): the score, its tasks, the rules, the records and the shop. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
    /**
     * The current minute in the "yyyy-MM-dd HH:mm" form that Wal.earned parses.
     */
    private final String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    private String userid;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        userid = Wal.login();
    }

    /** The score page once it shows the score the stand-in counts. */
    private static MyScoreActivity scorePage(String score) {
        MyScoreActivity page = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        TextView scoreText = (TextView) page.findViewById(R.id.score_text);
        // Returns only once the page shows the expected score, so its request has answered before
        // a test taps anything.
        Wait.until(() -> score.equals(scoreText.getText().toString()));
        return page;
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    @Test
    public void claimsTheRewardOfADoneTask() {
        Wal.earned(userid, "sign", "每日签到", 5, now);
        // An unpaid schedule for the user; the test then expects the first task row, 记录一条日程, to be
        // claimable.
        Wal.schedule(userid, "汽车论坛", "车展组委会", "2025-05-06 09:00", "3000", "0");
        MyScoreActivity page = scorePage("5");
        ListView tasks = (ListView) page.findViewById(R.id.list_view);
        // Eight rows are expected in the task list.
        Wait.until(() -> tasks.getAdapter().getCount() == 8);
        View row = tasks.getAdapter().getView(0, null, tasks);
        assertEquals("记录一条日程", ((TextView) row.findViewById(R.id.item_subtitle_text)).getText().toString());
        assertEquals("+ 5", ((TextView) row.findViewById(R.id.item_score_text)).getText().toString());

        // Taps the claim image of row 0.
        row.findViewById(R.id.item_task_sub_image).performClick();
        TextView scoreText = (TextView) page.findViewById(R.id.score_text);
        // 5 from the sign-in plus the 5 reward gives 10. The row's item state must also become
        // "2", so both the score and the list must have been refreshed.
        Wait.until(() -> "10".equals(scoreText.getText().toString())
                && "2".equals(((InteTaskListInfo.DataBean.ResultBean.ListBean) tasks.getAdapter().getItem(0)).getState()));
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text);
        assertEquals("+5", toast.getText().toString());
    }

    @Test
    public void opensTheRulesAndTheRecords() throws Exception {
        MyScoreActivity page = scorePage("0");
        page.findViewById(R.id.rule_img).performClick();
        // Started intents are taken in order, directly, with none skipped.
        Intent rules = shadowOf(page).getNextStartedActivity();
        assertEquals(IntegralRuleActivity.class.getName(), rules.getComponent().getClassName());
        IntegralRuleActivity rulePage = Robolectric.buildActivity(IntegralRuleActivity.class, rules).setup().get();
        WebView web = (WebView) rulePage.findViewById(R.id.webview);
        // The shadow WebView only records the URL it was given. The page's text is therefore
        // fetched from the backend separately.
        assertEquals(AppConfig.URL_SCORERULE, shadowOf(web).getLastLoadedUrl());
        assertTrue(fetch(AppConfig.URL_SCORERULE).contains("每日签到：+5积分"));

        page.findViewById(R.id.tv_integral_record).performClick();
        assertEquals(IntegralRecordActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The title bar's option layout opens MyRecordActivity.
        page.getOptionLayout().performClick();
        assertEquals(MyRecordActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Opens the shop tab and taps the item named so in the shop's page. */
    private static void tapInShop(MyScoreActivity page, String item) throws Exception {
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(1);
        // After the pager moves to page 1, the shop's WebView under the id webview holds the last
        // URL it loaded. That page is fetched and searched.
        WebView shop = (WebView) page.findViewById(R.id.webview);
        String url = shadowOf(shop).getLastLoadedUrl();
        // Group 1 is the href of the anchor whose text begins with the item name. For <a
        // href="X">10元话费 the group is X.
        Matcher link = Pattern.compile("href=\"([^\"]*)\">" + item).matcher(fetch(url));
        assertTrue(link.find());
        // The href is raw HTML, so &amp; is unescaped and the result appended to the page URL.
        // Handing it to shouldOverrideUrlLoading stands in for the user following the link.
        shop.getWebViewClient().shouldOverrideUrlLoading(shop, url + link.group(1).replace("&amp;", "&"));
    }

    @Test
    public void exchangesPointsInTheShop() throws Exception {
        // Enough for the 100-point item: 150 − 100 leaves 50.
        Wal.earned(userid, "sign", "每日签到", 150, now);
        MyScoreActivity page = scorePage("150");
        tapInShop(page, "10元话费");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_input)).setText("13800000002");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // Waits for both the stored order and the showing success dialog. Either one alone could
        // be seen before the other.
        Wait.until(() -> Store.where("scoreorder", "userid", userid).size() == 1
                && ShadowDialog.getLatestDialog().isShowing() && "兑换成功".equals(message()));
        assertEquals("13800000002", Store.where("scoreorder", "userid", userid).get(0).get("telphone"));

        // Closing the success dialog should refresh the score to 150 − 100 = 50.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        TextView scoreText = (TextView) page.findViewById(R.id.score_text);
        Wait.until(() -> "50".equals(scoreText.getText().toString()));
    }

    @Test
    public void anExchangeWithTooFewPointsIsRefused() throws Exception {
        Wal.earned(userid, "sign", "每日签到", 50, now);
        MyScoreActivity page = scorePage("50");
        tapInShop(page, "10元话费");
        // Read at once, without waiting: the refusal is expected to show as the tap is handled,
        // and no order may be stored.
        assertEquals("您的积分不足", message());
        assertTrue(Store.where("scoreorder", "userid", userid).isEmpty());
    }
}
