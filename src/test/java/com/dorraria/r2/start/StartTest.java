/*
 * Drives the app's first screens under Robolectric the way a user would: each test starts the
 * launcher activity or a screen reached from it, types into fields by view id, clicks, and then
 * builds the activity named by the intent the screen started. Backend.start runs before every
 * test. Assertions read the screens reached, the latest toast, the SMS lines in Backend's log, the
 * users in Store and the keys the app wrote to its shared preferences. The helpers chain: login()
 * goes through guide(), which uses launch() and next(), so every flow begins at the real launcher
 * entry.
 */
package com.dorraria.r2.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.GuideActivity;
import com.dorraria.r2.MainActivity;
import com.dorraria.r2.R;
import com.dorraria.r2.SplashActivity;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.FindPasswordActivity;
import com.dorraria.r2.activity.LoginActivity;
import com.dorraria.r2.activity.RegisterActivity;
import com.dorraria.r2.activity.ResumePersonalInfoActivity;
import com.dorraria.r2.utils.AppInit;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import r2stub.Backend;
import r2stub.Store;

/** The start of the app as a user meets it: splash, guide, sign-up, log in, lost password. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so that every screen calling the server finds Backend running; the
        // tests later read its log and Store to see what arrived.
        Backend.start();
    }

    /** Starts the manifest's launcher activity, as the phone's home screen does. */
    static Activity launch() {
        // The launch intent comes from the package manager, so the splash gets the same intent the
        // manifest's launcher entry produces rather than one built by hand.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorraria.r2");
        // setup() runs create, start, post-create, resume and visible, so the returned splash has
        // already started its own work when the caller gets it.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** The next screen the activity opened (permission requests left aside), set up. */
    static Activity next(Activity from) {
        // Started intents are taken from the shadow's queue one at a time; those with no component
        // are skipped, and an empty queue fails at once.
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
            assertNotNull("no screen opened", next);
        } while (next.getComponent() == null);
        // The activity class is loaded from the component's class name, so any screen the app
        // opens can be built; a name that cannot be loaded fails the test as an AssertionError
        // rather than a checked exception.
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The cast fails with ClassCastException if the id names a view that is not an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a view as a user does, a second after the last click (the app ignores double clicks). */
    static void click(Activity a, int id) {
        // The clock moves two seconds before every click, so two clicks in a row never look like a
        // double click. performClick returns true only when a click listener ran, so a view with
        // no listener fails here.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertTrue(a.findViewById(id).performClick());
    }

    /** The code the stand-in "sent" by SMS to the phone (it prints it to its log). */
    static String smsCode(String phone) {
        // The log is searched from its newest line backwards, so when several codes went to the
        // same phone the latest one wins. The code is the last six characters of that line: a line
        // ending in 482913 gives 482913.
        List<String> log = Backend.logLines();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("SMS to " + phone)) {
                return log.get(i).substring(log.get(i).length() - 6);
            }
        }
        // With no matching line the test fails here instead of typing an empty code.
        throw new AssertionError("no SMS to " + phone);
    }

    /** The guide, as a user who is not logged in reaches it from the launcher. */
    static Activity guide() {
        Activity splash = launch();
        // Idles the main looper over 1.6 seconds of simulated time so that work the splash posted
        // with a delay up to then runs before the next screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return next(splash);
    }

    /** The log-in screen, reached from the launcher through the guide. */
    static Activity login() {
        Activity guide = guide();
        click(guide, R.id.btn_login);
        return next(guide);
    }

    @Test
    public void splashFetchesTheOptionListsThenOpensTheGuide() {
        Activity splash = launch();
        // A SystemDBManager on the splash's context reads what the splash stored. The wait ends
        // once the value is non-null, and the test then looks for a language entry in it.
        SystemDBManager db = new SystemDBManager(splash);
        Wait.until(() -> db.getSystemValue() != null);
        assertTrue(db.getSystemValue().contains("language"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Activity guide = next(splash);
        assertTrue(guide instanceof GuideActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aLoggedInUserGoesStraightToTheMainWindow() {
        // commit() writes isflag synchronously before launch, so the splash sees it when it picks
        // the next screen; the log-in test below expects the app to set the same key to 1.
        AppInit.getContext().getSp().edit().putString("isflag", "1").commit();
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(next(splash) instanceof MainActivity);
    }

    @Test
    public void signUpWithTheSmsCodeThenFillTheFirstResume() {
        Activity guide = guide();
        click(guide, R.id.btn_register);
        Activity register = next(guide);
        assertTrue(register instanceof RegisterActivity);
        type(register, R.id.phoneInput_find, "13912345678");
        click(register, R.id.getCode);
        // Waits for the toast the register screen shows after the code request, so the SMS line
        // smsCode searches for is already in the log.
        Wait.until(() -> "验证短信已经发送，请耐心等候".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.codeInput, smsCode("13912345678"));
        type(register, R.id.passwordInput, "secret1");
        click(register, R.id.registerButton);
        // Success is read from Store, and the next screen is taken only after the user exists
        // there.
        Wait.until(() -> Store.userByPhone("13912345678") != null);
        Activity first = next(register);
        assertTrue(first instanceof ResumePersonalInfoActivity);
        Map<String, Object> u = Store.userByPhone("13912345678");
        assertEquals("secret1", u.get("passwd"));
        // The new user's id is expected in the app's preferences as well as in Store.
        assertEquals(u.get("userid"), AppInit.getContext().getSp().getString("userid", ""));
    }

    @Test
    public void aWrongSmsCodeRegistersNobody() {
        Activity guide = guide();
        click(guide, R.id.btn_register);
        Activity register = next(guide);
        type(register, R.id.phoneInput_find, "13912345678");
        click(register, R.id.getCode);
        // Any toast means the code request came back, so the sent code can be read.
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        String right = smsCode("13912345678");
        // Picks a code that always differs from the one sent: 000000, unless 000000 was sent, in
        // which case 111111.
        type(register, R.id.codeInput, right.equals("000000") ? "111111" : "000000");
        type(register, R.id.passwordInput, "secret1");
        click(register, R.id.registerButton);
        Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Store.userByPhone("13912345678"));

        // an empty or a 10-digit phone is refused on the screen: nothing is sent
        long sent = Backend.logLines().stream().filter(l -> l.contains("user/adduser")).count();
        // The count taken just above is the baseline; the two refused attempts below must leave it
        // unchanged.
        type(register, R.id.phoneInput_find, "");
        click(register, R.id.registerButton);
        assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.phoneInput_find, "1391234567");
        click(register, R.id.registerButton);
        // A refused form gives no event to wait on, so the test waits one second of wall-clock
        // time for any request to reach the log before it compares the count.
        long until = System.currentTimeMillis() + 1000;
        Wait.until(() -> System.currentTimeMillis() > until);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, Backend.logLines().stream().filter(l -> l.contains("user/adduser")).count());
    }

    @Test
    public void logInOpensTheMainWindowForACompleteProfile() {
        Map<String, Object> u = Store.newUser("13800001111", "secret1");
        // step1 = 1 on the stored user is what this test sets up as a complete profile; with it
        // the log-in is expected to lead to MainActivity.
        u.put("step1", "1");
        Activity login = login();
        type(login, R.id.phoneInput_find, "13800001111");
        type(login, R.id.passwordInput, "secret1");
        click(login, R.id.loginButton);
        // A non-empty token in the preferences marks the end of the log-in call; only then is the
        // started intent read.
        Wait.until(() -> !AppInit.getContext().getSp().getString("token", "").isEmpty());
        assertTrue(next(login) instanceof MainActivity);
        assertEquals("1", AppInit.getContext().getSp().getString("isflag", ""));
        assertEquals(u.get("userid"), AppInit.getContext().getSp().getString("userid", ""));
    }

    @Test
    public void aWrongPasswordOrAnUnknownPhoneLogsNobodyIn() {
        Store.newUser("13800001111", "secret1");
        Activity login = login();
        type(login, R.id.phoneInput_find, "13800001111");
        type(login, R.id.passwordInput, "wrong99");
        click(login, R.id.loginButton);
        Wait.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.phoneInput_find, "13800002222");
        type(login, R.id.passwordInput, "secret1");
        click(login, R.id.loginButton);
        Wait.until(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failed attempt may store a token.
        assertEquals("", AppInit.getContext().getSp().getString("token", ""));
        // Intents with no component are drained; any intent left that names a class means a screen
        // opened, which fails the check.
        Intent opened;
        do {
            opened = shadowOf(login).getNextStartedActivity();
        } while (opened != null && opened.getComponent() == null);
        assertNull(opened);
    }

    @Test
    public void aLostPasswordIsResetWithTheSmsCode() {
        Map<String, Object> u = Store.newUser("13800001111", "secret1");
        Activity login = login();
        // The phone is typed on the log-in screen and again on the next screen, so the test does
        // not depend on it being carried over.
        type(login, R.id.phoneInput_find, "13800001111");
        click(login, R.id.forgetPwd);
        Activity find = next(login);
        assertTrue(find instanceof FindPasswordActivity);
        type(find, R.id.phoneInput_find, "13800001111");
        click(find, R.id.getCode);
        // Waits on Backend's log rather than a toast, so the code is known to be sent before it is
        // typed.
        Wait.until(() -> Backend.logLines().stream().anyMatch(l -> l.startsWith("SMS to 13800001111")));
        type(find, R.id.codeInput, smsCode("13800001111"));
        type(find, R.id.newPwInput, "better22");
        type(find, R.id.confirmPw, "better22");
        click(find, R.id.complete);
        // The screen finishing marks the reset as done; the new password is then read through the
        // same map Store.newUser returned.
        Wait.until(find::isFinishing);
        assertEquals("better22", u.get("passwd"));
        Activity back = next(find);
        assertTrue(back instanceof LoginActivity);
    }
}
