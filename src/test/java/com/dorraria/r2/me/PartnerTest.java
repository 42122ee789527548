/*
 * These tests cover the partner screens. In MyNewPartnerActivity, best and blocked translators are
 * kept in separate tag-named list fragments. MyPartnerActivity is a pager. Partners are added
 * through AddPartnerActivity, built from the intent its caller started, and saved into Store's
 * "userfriend" table with friendType "1" for best or "2" for blocked. Title-bar buttons are
 * pressed with real touch events through tap, and list changes are awaited by polling the
 * unwrapped adapter count.
 */
package com.dorraria.r2.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.AddPartnerActivity;
import com.dorraria.r2.activity.MyNewPartnerActivity;
import com.dorraria.r2.activity.MyPartnerActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import r2stub.Backend;
import r2stub.Store;

@RunWith(RobolectricTestRunner.class)
public class PartnerTest {
    private Map<String, Object> user;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        user = Me.login("13800000001");
    }

    /** The rows of a partner list fragment. */
    private static ListAdapter rows(Fragment f) {
        // Needs the fragment's view to exist, so call it only after the fragment has been laid
        // out.
        ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.fragment_mypartner_listview)).getRefreshableView();
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static Fragment fragment(MyNewPartnerActivity a, String name) {
        // Fragments are looked up by a tag equal to their full class name in the fragment package.
        // The lookup gives null if no such fragment was added.
        return a.getSupportFragmentManager().findFragmentByTag("com.dorraria.r2.fragment." + name);
    }

    /** A finger's tap on the middle of the view, through the window as the screen gets it. */
    private static void tap(View v) {
        // A hidden or zero-width view would give meaningless coordinates, so the tap fails fast
        // instead.
        assertTrue(v.isShown() && v.getWidth() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Centre of the view in window coordinates. For a view at (100, 40) that is 200 wide and
        // 60 high, this gives (200, 70).
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sent to the root view so the events pass through normal hit testing, unlike
        // performClick, which calls the view directly.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the touch posted to the main thread, which includes the click itself.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a partner on AddPartnerActivity as its caller opened it, with the 确定 in its title bar. */
    private static void add(MyNewPartnerActivity from, String name, String mobile) {
        // Building the form from the caller's own intent keeps whatever that caller put in it.
        // blocksATranslator relies on this to get friendType "2".
        from.findViewById(R.id.add_partner_layout).performClick();
        Intent open = shadowOf(from).getNextStartedActivity();
        AddPartnerActivity add = Robolectric.buildActivity(AddPartnerActivity.class, open).setup().get();
        ((EditText) add.findViewById(R.id.best_partner_phonenum)).setText(mobile);
        // The first tap is made with the name still empty, to check the validation toast before a
        // valid save.
        tap(add.getRecordText());
        assertEquals("译员名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.best_partner_name)).setText(name);
        tap(add.getRecordText());
        Wait.until(add::isFinishing);
    }

    @Test
    public void addsListsAndRemovesABestPartner() {
        MyNewPartnerActivity a = Robolectric.buildActivity(MyNewPartnerActivity.class).setup().get();
        Fragment best = fragment(a, "BestPartnerFragment");
        add(a, "李雷", "13900000003");
        List<Map<String, Object>> friends = Store.table("userfriend");
        assertEquals(1, friends.size());
        // A partner added from the default tab is stored as type "1".
        assertEquals("1", friends.get(0).get("friendType"));
        Wait.until(() -> rows(best).getCount() == 1);

        // A null parent is passed, so the row is built without a list.
        View row = rows(best).getView(0, null, null);
        row.findViewById(R.id.auction_text).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Removal asks in an AlertDialog with a custom layout, so the yes button is looked up
        // through the dialog's window.
        confirm.getWindow().findViewById(R.id.tip_yes_btn).performClick();
        Wait.until(() -> rows(best).getCount() == 0);
        assertTrue(Store.table("userfriend").isEmpty());
    }

    @Test
    public void blocksATranslator() {
        MyNewPartnerActivity a = Robolectric.buildActivity(MyNewPartnerActivity.class).setup().get();
        // Switches to the blocked tab first, so the partner added next is stored as type "2".
        a.findViewById(R.id.block_partner_btn).performClick();
        add(a, "韩梅梅", "13900000004");
        assertEquals("2", Store.table("userfriend").get(0).get("friendType"));
        Fragment block = fragment(a, "BlockPartnerFragment");
        Wait.until(() -> rows(block).getCount() == 1);
        // The best-partner list stays empty, which shows the lists filter by type.
        assertEquals(0, rows(fragment(a, "BestPartnerFragment")).getCount());
    }

    @Test
    public void partnerPagerShowsTheBestPartners() {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("userId", user.get("userid"));
        f.put("friendType", "1");
        f.put("name", "李雷");
        f.put("mobile", "13900000003");
        // Seeds a best partner directly, so the pager has a row to show without going through the
        // add screen.
        Store.insert("userfriend", f);
        MyPartnerActivity a = Robolectric.buildActivity(MyPartnerActivity.class).setup().get();
        // The first fragment in the pager is taken to be the best-partner page.
        Fragment first = a.getSupportFragmentManager().getFragments().get(0);
        // The pager creates the page's view only during layout, so getView is null at first.
        Wait.until(() -> first.getView() != null && rows(first).getCount() == 1);
        tap(a.getRecordText());
        Intent open = shadowOf(a).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(AddPartnerActivity.class.getName(), open.getComponent().getClassName());
    }
}
