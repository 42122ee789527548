/*
 * Follows sharing from the format screen (Chinese résumé) through the tag screens to the preview.
 * Each test first stores confirmed schedules with Sh.experience, whose categories become the
 * industry tags. It picks a format, waits for the tags, chooses, and presses share_next. Results
 * are checked in three places: the intent that starts ShareStep3Activity, the black list read from
 * the sharecategory table through Sh.chosen, and the page fetched from the share link.
 */
package com.dorraria.r2.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.ChooseH5TagsActivity;
import com.dorraria.r2.activity.ChooseTagAllActivity;
import com.dorraria.r2.activity.share.ShareStep2Activity;
import com.dorraria.r2.activity.share.ShareStep3Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import r2stub.Backend;

/** Choosing the industries of the work experience to share (format screen, then the tag screens). */
@RunWith(RobolectricTestRunner.class)
public class ChooseIndustriesTest {
    private Map<String, Object> user;
    private ShareStep2Activity formats;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Sh.login stores the user in the backend and locally, together with the option lists, so
        // screens open as a logged-in user.
        user = Sh.login();
        // the résumé tab's share entry, Chinese résumé shown (ResumeFragment)
        formats = Robolectric.buildActivity(ShareStep2Activity.class, new Intent().putExtra("type", "CH")).setup().get();
    }

    /**
     * Waits until at least one tag is drawn. A screen without tags would fail this wait, so the
     * empty-résumé test waits on ll_tag_empty instead.
     */
    private static ViewGroup tagsOf(Activity a) {
        ViewGroup tags = a.findViewById(R.id.mobile_flow_layout);
        Wait.until(() -> tags.getChildCount() > 0);
        return tags;
    }

    @Test
    public void choosesTheIndustriesToShare() {
        // Two different categories give exactly two tags, in the order the schedules were stored.
        Sh.experience(user, "金融论坛", "2017-03-05 09:00", "金融");
        Sh.experience(user, "仲裁庭审", "2017-04-01 09:00", "法律");
        formats.findViewById(R.id.h5_share_simple).performClick();
        ChooseH5TagsActivity tags = Sh.next(formats, ChooseH5TagsActivity.class);
        ViewGroup flow = tagsOf(tags);
        assertEquals(Arrays.asList("金融", "法律"), Sh.texts(flow));
        // Tags start unchosen; clicking 金融 chooses it.
        flow.getChildAt(0).performClick();
        tags.findViewById(R.id.share_next).performClick();
        Intent preview = Sh.started(tags, ShareStep3Activity.class);

        // Only the unclicked 法律 is stored, so black holds the industries left out.
        assertEquals(Collections.singletonList("法律"), Sh.chosen(user, "black"));
        assertTrue(preview.getStringExtra("share").contains("/share/getshareH5?"));
        // The simple H5 format reaches the preview as H52.
        assertEquals("H52", preview.getStringExtra("H5"));
    }

    @Test
    public void allIndustriesAtOnceOnTheTagAllScreen() throws Exception {
        Sh.experience(user, "金融论坛", "2017-03-05 09:00", "金融");
        Sh.experience(user, "仲裁庭审", "2017-04-01 09:00", "法律");
        formats.findViewById(R.id.share_tag_all).performClick();
        ChooseTagAllActivity tags = Sh.next(formats, ChooseTagAllActivity.class);
        tagsOf(tags);
        // ll_select chooses every tag at once; its label then offers 取消全选.
        tags.findViewById(R.id.ll_select).performClick();
        assertEquals("取消全选", ((TextView) tags.findViewById(R.id.tv_select)).getText().toString());
        tags.findViewById(R.id.share_next).performClick();
        String page = Sh.open(Sh.started(tags, ShareStep3Activity.class).getStringExtra("share"));

        // Choosing all stores an empty black list, not null, and the page lists both experiences.
        assertEquals(Collections.emptyList(), Sh.chosen(user, "black"));
        assertTrue(page, page.contains("金融论坛") && page.contains("仲裁庭审"));
    }

    @Test
    public void noIndustryChosenAsksForOne() {
        Sh.experience(user, "金融论坛", "2017-03-05 09:00", "金融");
        formats.findViewById(R.id.h5_share_pdf).performClick();
        ChooseH5TagsActivity tags = Sh.next(formats, ChooseH5TagsActivity.class);
        tagsOf(tags);
        // With no tag chosen, a dialog asks for one instead of starting the preview.
        tags.findViewById(R.id.share_next).performClick();

        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("那啥，您至少得选择一个标签哈。", ((TextView) d.findViewById(R.id.tv_dialog_message)).getText().toString());
        // Lets pending main-thread work run, so a late start of the preview would still be caught
        // by hasStarted.
        Sh.layout();
        assertFalse(Sh.hasStarted(tags, ShareStep3Activity.class));
        // null means no CH row was written to sharecategory at all.
        assertNull(Sh.chosen(user, "black"));
    }

    @Test
    public void anEmptyResumeMayBeSharedAnyway() throws Exception {
        // No experiences are stored, so the tag screen shows its empty state and hides the
        // select-all control.
        formats.findViewById(R.id.h5_share_pdf).performClick();
        ChooseH5TagsActivity tags = Sh.next(formats, ChooseH5TagsActivity.class);
        Wait.until(() -> tags.findViewById(R.id.ll_tag_empty).isShown());
        assertFalse(tags.findViewById(R.id.ll_select).isShown());
        tags.findViewById(R.id.share_next).performClick();

        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("个人资料信息不完善，确定要继续分享吗？", ((TextView) d.findViewById(R.id.tv_dialog_message)).getText().toString());
        // Confirming goes on to the preview anyway.
        d.findViewById(R.id.btn_dialog_positive).performClick();
        Intent preview = Sh.started(tags, ShareStep3Activity.class);
        // The default passed is true, so this fails if the extra is missing, not only if it is
        // true.
        assertFalse(preview.getBooleanExtra("isH5", true));
        String page = Sh.open(preview.getStringExtra("share"));
        assertTrue(page, page.contains("小王的简历") && page.contains("暂无工作经历"));
    }
}
