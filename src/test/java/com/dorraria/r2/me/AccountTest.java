/*
 * These tests drive the account screens in Robolectric against the r2stub Backend: changing the
 * password, changing the phone number with an SMS code, and entering a certification code. Each
 * test logs in through Me.login, types into the screen's EditTexts and clicks its submit view. It
 * then polls with Wait.until, either for the activity to finish (success) or for a toast
 * (failure). The assertions read the user map that Store returned at login, so they rely on the
 * backend writing into that same map.
 */
package com.dorraria.r2.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.ChangePhoneActivity;
import com.dorraria.r2.activity.ModifyPwdActivity;
import com.dorraria.r2.activity.MyAuthActivity;
import com.dorraria.r2.utils.AppInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import r2stub.Backend;

/** Settings' account screens: password, phone number, certification code. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void setUp() throws Exception {
        // Started before every test, so each screen's requests have a backend to answer them.
        Backend.start();
    }

    /**
     * Sets the text directly, with no key events. The cast means the id must name an EditText.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void changesPassword() {
        Map<String, Object> u = Me.login("13800000001");
        ModifyPwdActivity a = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(a, R.id.current_pwd, Me.PASSWD);
        type(a, R.id.new_pwd, "newpass1");
        type(a, R.id.confirmPw, "newpass1");
        a.findViewById(R.id.modify_pwd_complete).performClick();
        // The request is asynchronous, and the screen only finishes after a success. Reading the
        // user before this point could still see the old password.
        Wait.until(a::isFinishing);
        assertEquals("newpass1", u.get("passwd"));
    }

    @Test
    public void wrongOldPasswordKeepsThePassword() {
        Map<String, Object> u = Me.login("13800000001");
        ModifyPwdActivity a = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(a, R.id.current_pwd, "wrongpw");
        type(a, R.id.new_pwd, "newpass1");
        type(a, R.id.confirmPw, "newpass1");
        a.findViewById(R.id.modify_pwd_complete).performClick();
        // On failure the screen shows a toast and does not finish, so the test waits on the toast
        // text. It then checks that the activity is still open and the stored password is
        // unchanged.
        Wait.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals(Me.PASSWD, u.get("passwd"));
    }

    /** The SMS code the stand-in printed for the number after its log had {@code since} lines. */
    private static String smsCode(String phone, int since) {
        // Stays null until a matching line shows up, and Wait.until polls on exactly that.
        String code = null;
        java.util.List<String> log = Backend.logLines();
        for (String line : log.subList(since, log.size())) {
            if (line.startsWith("SMS to " + phone)) {
                // The code is taken as the last six characters of the line. If several lines
                // match, the last one wins.
                code = line.substring(line.length() - 6);
            }
        }
        return code;
    }

    @Test
    public void changesPhoneNumberWithTheSmsCode() {
        Map<String, Object> u = Me.login("13800000001");
        ChangePhoneActivity a = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        type(a, R.id.newNumber, "13900000002");
        // Captured before getCode is clicked, so codes sent in earlier requests can never be
        // picked up.
        int since = Backend.logLines().size();
        a.findViewById(R.id.getCode).performClick();
        Wait.until(() -> smsCode("13900000002", since) != null);
        // Reads with the same since value, so it gets the code that the wait above found.
        type(a, R.id.codeInput, smsCode("13900000002", since));
        a.findViewById(R.id.change_number_complete).performClick();
        Wait.until(a::isFinishing);
        assertEquals("13900000002", u.get("phonenumber"));
        // The new number has to reach three places: the backend user, the SharedPreferences copy
        // and the LoginManager record.
        assertEquals("13900000002", AppInit.getContext().getSp().getString("phonenumber", ""));
        assertEquals("13900000002", LoginManager.getUserAllInfo().getPhoneNumber());
    }

    @Test
    public void aWrongSmsCodeKeepsTheNumber() {
        Map<String, Object> u = Me.login("13800000001");
        ChangePhoneActivity a = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        type(a, R.id.newNumber, "13900000002");
        int since = Backend.logLines().size();
        a.findViewById(R.id.getCode).performClick();
        Wait.until(() -> smsCode("13900000002", since) != null);
        // Makes sure the typed code differs from the real one. If the sent code is 000000, 111111
        // is typed; otherwise 000000.
        String wrong = smsCode("13900000002", since).equals("000000") ? "111111" : "000000";
        type(a, R.id.codeInput, wrong);
        a.findViewById(R.id.change_number_complete).performClick();
        Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("13800000001", u.get("phonenumber"));
    }

    @Test
    public void certificationCodeMakesAVerifiedUser() {
        Map<String, Object> u = Me.login("13800000001");
        MyAuthActivity a = Robolectric.buildActivity(MyAuthActivity.class).setup().get();
        type(a, R.id.auth_invite_text, "R2V1A7K3");
        a.findViewById(R.id.btn_commit).performClick();
        Wait.until(a::isFinishing);
        // The verified flag is kept as the string "1", both in the backend user and in the local
        // record. Me.login starts it at "0".
        assertEquals("1", u.get("isVuser"));
        assertEquals("1", LoginManager.getUserAllInfo().getIsVuser());
    }
}
