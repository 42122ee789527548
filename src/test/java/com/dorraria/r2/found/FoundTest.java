/*
 * Tests for the Found feed fragment, shown through Found.show(). Seed data goes into the Store
 * tables faxian (posts and task notices), transnwork, pinglun (comments) and faxianlike. Each test
 * seeds data, shows the fragment, waits until Found.row returns laid-out rows, then taps views and
 * checks the Store, started intents, toasts and row texts. Only `me` is logged in, so likes and
 * comments made through the UI carry `me`'s userid, while `li` exists only as an author.
 */
package com.dorraria.r2.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.fragment.FoundFragment;
import com.dorraria.r2.foundfragment.entity.FoundFragmentDatas;
import com.dorraria.r2.utils.ImagePagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import r2stub.Backend;
import r2stub.Store;

@RunWith(RobolectricTestRunner.class)
public class FoundTest {
    private Map<String, Object> me;
    private Map<String, Object> li;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The first user is logged in and acts through the UI. The second is only stored, and
        // authors posts and comments.
        me = Found.login("13800000001", "小王");
        li = Found.user("13800000002", "小李");
    }

    @Test
    public void readsTheFeedWithPicturesAndTaskNotices() {
        // a task and its notice, as the tasks area puts them
        Map<String, Object> work = new LinkedHashMap<>();
        // A task notice is two records: a transnwork row, and a faxian row with istransn "1" that
        // points to it by id. The timeout is far in the future, so the notice is expected to show
        // its sign-up-open state.
        work.put("meetingname", "国际医疗大会");
        work.put("category", "医疗/法律");
        work.put("timeout", "2099-01-01 10:00");
        work = Store.insert("transnwork", work);
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("istransn", "1");
        task.put("transnworkid", work.get("id"));
        task.put("time", String.valueOf(System.currentTimeMillis()));
        task = Store.insert("faxian", task);
        // Inserted after the task, so the assertions expect the picture post at row 0, the text
        // post at row 1 and the task notice at row 2.
        Found.post(li, "今天天气不错", new ArrayList<>());
        Found.post(li, "会场照片", Arrays.asList(image("a.jpg"), image("b.jpg")));

        FoundFragment f = Found.show();
        // Waiting for row 2 ensures all three rows are laid out before any row is read.
        Wait.until(() -> Found.row(f, 2) != null);
        View pictures = Found.row(f, 0);
        assertEquals("小李", text(pictures, R.id.tv_username));
        assertEquals("会场照片", text(pictures, R.id.tv_content));
        ViewGroup grid = (ViewGroup) pictures.findViewById(R.id.muitiimageview);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        Intent pager = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(Arrays.asList("http://cdn.example/a.jpg", "http://cdn.example/b.jpg"),
                pager.getStringArrayListExtra(ImagePagerActivity.INTENT_IMGURLS));
        // The default of -1 makes a missing extra fail the check instead of matching.
        assertEquals(1, pager.getIntExtra(ImagePagerActivity.INTENT_POSITION, -1));
        // a post with no pictures shows no grid
        assertEquals("今天天气不错", text(Found.row(f, 1), R.id.tv_content));
        assertEquals(View.GONE, Found.row(f, 1).findViewById(R.id.muitiimageview).getVisibility());
        // a task notice opens its sign-up page
        View notice = Found.row(f, 2);
        assertEquals("国际医疗大会", text(notice, R.id.tv_workconent));
        assertEquals("报名中", text(notice, R.id.tv_baoming_text));
        notice.findViewById(R.id.bt_join).performClick();
        Intent join = shadowOf(f.getActivity()).getNextStartedActivity();
        // Compared by class name, so the expected activity class is given as a string.
        assertEquals("com.dorraria.r2.activity.JoinDetailsActivity", join.getComponent().getClassName());
        // The sign-up page receives the task notice's faxian id as a string, not the transnwork
        // id.
        assertEquals(String.valueOf(task.get("id")), join.getStringExtra("faxianid"));
        assertEquals("1", join.getStringExtra("index"));
    }

    @Test
    public void likesAPostOnce() {
        Found.post(li, "今天天气不错", new ArrayList<>());
        FoundFragment f = Found.show();
        Wait.until(() -> Found.row(f, 0) != null);
        Found.row(f, 0).findViewById(R.id.si_praise).performClick();
        // the count shows at once; the app marks the post liked when the stand-in's answer arrives
        ListView lv = Found.list(f);
        // Three conditions are polled together: one like row stored, the count text showing "1",
        // and the first post item (the one just after the headers) marked with islike "1".
        Wait.until(() -> Store.table("faxianlike").size() == 1 && "1".equals(text(Found.row(f, 0), R.id.tv_praisecount))
                && "1".equals(((FoundFragmentDatas) lv.getItemAtPosition(lv.getHeaderViewsCount())).getIslike()));
        assertEquals(me.get("userid"), Store.table("faxianlike").get(0).get("userid"));
        // A tap on an already-liked post only shows a toast; the like count in the Store stays at
        // one.
        Found.row(f, 0).findViewById(R.id.si_praise).performClick();
        assertEquals("您已喜欢过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondTapBeforeTheAnswerCountsTheLikeOnce() {
        // Prefix of the backend's log line for this post's like request. The trailing comma bounds
        // the id, so for example id 1 does not also match id 12.
        String like = "faxian/addfaxianlike {faxianid=" + Found.post(li, "今天天气不错", new ArrayList<>()).get("id") + ",";
        FoundFragment f = Found.show();
        Wait.until(() -> Found.row(f, 0) != null);
        Found.row(f, 0).findViewById(R.id.si_praise).performClick();
        Found.row(f, 0).findViewById(R.id.si_praise).performClick();
        // Both taps must reach the backend before the result is judged. The 500 ms wait that
        // follows lets both answers arrive.
        Wait.until(() -> Backend.logLines().stream().filter(l -> l.contains(like)).count() == 2);
        long settled = System.currentTimeMillis() + 500;
        Wait.until(() -> System.currentTimeMillis() > settled);
        // Two requests were logged but only one like row may exist, and the count must still read
        // "1".
        assertEquals(1, Store.table("faxianlike").size());
        assertEquals("1", text(Found.row(f, 0), R.id.tv_praisecount));
    }

    @Test
    public void commentsOnAPost() {
        Found.post(li, "今天天气不错", new ArrayList<>());
        FoundFragment f = Found.show();
        Wait.until(() -> Found.row(f, 0) != null);
        Found.row(f, 0).findViewById(R.id.si_comments).performClick();
        // isshow() reports whether the comment bar is up.
        assertTrue(f.isshow());
        send(f, "真好[赞]");
        // Sending must both close the bar and add the comment line under the post.
        Wait.until(() -> !f.isshow() && comments(f, 0).getChildCount() == 1);
        assertEquals("真好[赞]", Store.table("pinglun").get(0).get("content"));
        assertEquals(View.GONE, f.getView().findViewById(R.id.ll_comment_bar).getVisibility());
        TextView line = (TextView) comments(f, 0).getChildAt(0).findViewById(R.id.tv_content);
        assertEquals("小王: 真好[赞]", line.getText().toString());
        // The bracketed token in the comment is expected to be drawn as exactly one ImageSpan.
        assertEquals(1, ((Spanned) line.getText()).getSpans(0, line.length(), ImageSpan.class).length);
        assertEquals("1", text(Found.row(f, 0), R.id.tv_commentscount));
    }

    @Test
    public void repliesToAComment() {
        Found.comment(Found.post(li, "今天天气不错", new ArrayList<>()), li, "出去走走");
        FoundFragment f = Found.show();
        // comments() returns null until row 0 exists, so the null check must come before
        // getChildCount().
        Wait.until(() -> comments(f, 0) != null && comments(f, 0).getChildCount() == 1);
        // Tapping another user's comment turns the input into a reply, with that user named in the
        // hint.
        comments(f, 0).getChildAt(0).findViewById(R.id.tv_content).performClick();
        assertEquals("回复 小李", ((EditText) f.getView().findViewById(R.id.et_comment)).getHint().toString());
        send(f, "一起去");
        Wait.until(() -> comments(f, 0).getChildCount() == 2);
        // The reply is the second pinglun row and records the replied-to user as touserid.
        assertEquals(li.get("userid"), Store.table("pinglun").get(1).get("touserid"));
        assertEquals("小王 回复 小李: 一起去",
                ((TextView) comments(f, 0).getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void emptyCommentIsNotSent() {
        Found.post(li, "今天天气不错", new ArrayList<>());
        FoundFragment f = Found.show();
        Wait.until(() -> Found.row(f, 0) != null);
        Found.row(f, 0).findViewById(R.id.si_comments).performClick();
        // Whitespace-only text is rejected: a toast is shown, the bar stays up and nothing is
        // stored.
        send(f, "  ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(f.isshow());
        assertTrue(Store.table("pinglun").isEmpty());
    }

    @Test
    public void deletesMyComment() {
        Found.comment(Found.post(li, "今天天气不错", new ArrayList<>()), me, "写错了");
        FoundFragment f = Found.show();
        Wait.until(() -> comments(f, 0) != null && comments(f, 0).getChildCount() == 1);
        // Tapping one's own comment opens a delete dialog instead of a reply.
        comments(f, 0).getChildAt(0).findViewById(R.id.tv_content).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // With no comments left, the post's comment list is hidden.
        Wait.until(() -> Store.table("pinglun").isEmpty() && comments(f, 0).getVisibility() == View.GONE);
        assertFalse(f.isshow());
    }

    @Test
    public void backClosesTheCommentBar() {
        Found.post(li, "今天天气不错", new ArrayList<>());
        FoundFragment f = Found.show();
        Wait.until(() -> Found.row(f, 0) != null);
        Found.row(f, 0).findViewById(R.id.si_comments).performClick();
        // MainActivity's back key while the bar is up
        f.getActivity().sendBroadcast(new Intent("com.dorraria.r2.refash").putExtra("flag", false));
        ShadowLooper.idleMainLooper();
        assertFalse(f.isshow());
        assertEquals(View.GONE, f.getView().findViewById(R.id.ll_comment_bar).getVisibility());
    }

    @Test
    public void namesInCommentsAreClickable() {
        Found.comment(Found.post(li, "今天天气不错", new ArrayList<>()), li, "出去走走");
        FoundFragment f = Found.show();
        Wait.until(() -> comments(f, 0) != null && comments(f, 0).getChildCount() == 1);
        TextView line = (TextView) comments(f, 0).getChildAt(0).findViewById(R.id.tv_content);
        ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class)[0].onClick(line);
        assertEquals("小李 &id = ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesAPost() {
        Found.post(li, "今天天气不错", new ArrayList<>());
        FoundFragment f = Found.show();
        Wait.until(() -> Found.row(f, 0) != null);
        Found.row(f, 0).findViewById(R.id.si_share).performClick();
        // The share sheet is the application's latest PopupWindow. Tapping one share target should
        // end in the success toast, with the post's content as the text of the last logged share.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.tv_share_wechat).performClick();
        Wait.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        List<ShareSDK.Share> shares = ShareSDK.getLoggedShares();
        assertEquals("今天天气不错", shares.get(shares.size() - 1).text);
    }

    /**
     * Image entry in the shape posts store: a URL plus width and height as strings.
     */
    private static Map<String, Object> image(String key) {
        Map<String, Object> i = new LinkedHashMap<>();
        i.put("image", "http://cdn.example/" + key);
        i.put("width", "640");
        i.put("height", "480");
        return i;
    }

    /**
     * Types the text and taps send; any checks on empty input happen inside the fragment.
     */
    private static void send(FoundFragment f, String text) {
        ((EditText) f.getView().findViewById(R.id.et_comment)).setText(text);
        f.getView().findViewById(R.id.tv_send).performClick();
    }

    /**
     * Null when that post's row is not laid out yet, so callers can poll it inside Wait.until.
     */
    private static ListView comments(FoundFragment f, int item) {
        View row = Found.row(f, item);
        return row == null ? null : (ListView) row.findViewById(R.id.lv_comments);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
