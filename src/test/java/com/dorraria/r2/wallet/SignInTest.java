/*
 * Hosts MyFragment alone in a plain FragmentActivity for a user logged in through Wal, then checks
 * the daily sign-in. With no sign-in for today, the entry is visible and a tap records one "sign"
 * scorehistory row and toasts "+5". With a sign-in already stored for today, the entry is gone and
 * a tap shows a refusal dialog without adding a row.
 */
package com.dorraria.r2.wallet;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import r2stub.Backend;
import r2stub.Store;

/** The daily sign-in on the Me tab (MyFragment, shown here in a plain activity). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private String userid;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        userid = Wal.login();
    }

    private static FragmentActivity meTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be found in the host as soon
        // as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commitNow();
        return host;
    }

    /** Whether the tab has the check's answer (it shows the points of the sign-in from it). */
    private static boolean checked(MyFragment tab) {
        try {
            // The private field is read by reflection because nothing visible marks that the check
            // has answered. If the field is renamed, the failure surfaces as an AssertionError.
            Field f = MyFragment.class.getDeclaredField("checkDailySignEntity");
            f.setAccessible(true);
            return f.get(tab) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void signsInAndEarnsThePoints() {
        FragmentActivity me = meTab();
        MyFragment tab = (MyFragment) me.getSupportFragmentManager().getFragments().get(0);
        // The tab shows the sign-in's points from the check's answer, so the tap waits for that
        // answer.
        Wait.until(() -> checked(tab));
        assertEquals(View.VISIBLE, me.findViewById(R.id.r_sign_in).getVisibility());

        me.findViewById(R.id.sign_in).performClick();
        // No toast exists until one is shown, so a non-null toast means the sign-in's answer has
        // arrived.
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text);
        assertEquals("+5", toast.getText().toString());
        assertEquals(1, Store.where("scorehistory", "userid", userid).size());
        assertEquals("sign", Store.where("scorehistory", "userid", userid).get(0).get("type"));
    }

    @Test
    public void aSecondSignInOnOneDayIsRefused() {
        // Wal.earned keeps the first ten characters as the day, so a timestamp taken now counts as
        // today's sign-in.
        Wal.earned(userid, "sign", "每日签到", 5, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        FragmentActivity me = meTab();
        View entry = me.findViewById(R.id.r_sign_in);
        Wait.until(() -> entry.getVisibility() == View.GONE);

        me.findViewById(R.id.sign_in).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        assertEquals("今天已经签到过了，明天再来吧", message.getText().toString());
        // Still exactly the one seeded row: the refused tap added nothing.
        assertEquals(1, Store.where("scorehistory", "userid", userid).size());
    }
}
