/*
 * Checks MainActivity for a logged-in user. setUp stores a user with step1 set and writes isflag,
 * userid and token to shared preferences. shown finds the visible tab through the fragment manager
 * using the four tags, and asserts that no two tab fragments are visible at once. open builds the
 * activity with an optional tabId extra and idles the main looper so fragment changes are applied.
 * Other tests cover the first-use guide, start-up work, back-key handling and hiding the bottom
 * bar while the keyboard is up.
 */
package com.dorraria.r2.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorraria.r2.MainActivity;
import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.service.MyService;
import com.dorraria.r2.utils.AppInit;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import r2stub.Backend;
import r2stub.Store;

/** The main window: reached from the start by a logged-in user, its four tabs and what it sets up. */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {
    /**
     * Fragment tags in bottom-bar order; index i matches bar[i] and labels[i] below.
     */
    private static final String[] TAGS = {"the_calendar", "resume", "found", "my"};

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Map<String, Object> u = Store.newUser("13800001111", "secret1");
        u.put("step1", "1");
        AppInit.getContext().getSp().edit().putString("isflag", "1")
                .putString("userid", (String) u.get("userid"))
                .putString("token", Store.newToken((String) u.get("userid"))).commit();
    }

    /** Which tab's fragment the user sees. */
    private static String shown(MainActivity main) {
        // Stays null when no tab fragment is added and visible.
        String shown = null;
        for (String tag : TAGS) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            if (f != null && f.isAdded() && !f.isHidden()) {
                assertNull("two tabs shown", shown);
                shown = tag;
            }
        }
        return shown;
    }

    private static MainActivity open(Integer tabId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (tabId != null) {
            intent.putExtra("tabId", tabId);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling applies pending fragment transactions before shown reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void theStartOpensTheCalendarTabAndTheBottomBarSwitchesTabs() {
        android.app.Activity splash = StartTest.launch();
        // 1.6 s of main-looper time lets the start screen move on to the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        MainActivity main = (MainActivity) StartTest.next(splash);
        assertEquals("the_calendar", shown(main));
        int[] bar = {R.id.ll_the_calendar, R.id.ll_resume, R.id.ll_found, R.id.ll_my};
        int[] labels = {R.id.tv_the_calendar, R.id.tv_resume, R.id.tv_found, R.id.tv_my};
        // Walks from the last tab down to the first, so every click changes the tab, including the
        // final return to the calendar. After each click only the chosen label may have the first
        // colour.
        for (int i = 3; i >= 0; i--) {
            StartTest.click(main, bar[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(TAGS[i], shown(main));
            for (int j = 0; j < 4; j++) {
                int colour = ((TextView) main.findViewById(labels[j])).getCurrentTextColor();
                assertEquals(i == j ? 0xff1da1f2 : 0xff999999, colour);
            }
        }
    }

    @Test
    public void tabIdsOpenTheTabTheyMapTo() {
        // No extra and 0 both give the calendar, 2 and 12 give the résumé tab, 8 gives found, and
        // 3 shows no tab.
        assertEquals("the_calendar", shown(open(null)));
        assertEquals("the_calendar", shown(open(0)));
        assertEquals("resume", shown(open(2)));
        assertEquals("resume", shown(open(12)));
        assertEquals("found", shown(open(8)));
        assertNull(shown(open(3)));
    }

    @Test
    public void aFirstTimeUserSeesTheShareGuideOnTheResumeTab() {
        MainActivity main = open(null);
        StartTest.click(main, R.id.ll_resume);
        // 1.1 s lets the guide's delayed popup appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide != null && guide.isShowing() && guide.getContentView().findViewById(R.id.share_layout) != null);
        // isFirst is cleared, so the guide is shown only the first time.
        assertFalse(AppInit.getContext().getSp().getBoolean("isFirst", true));
    }

    @Test
    public void startingTheMainWindowFetchesTheUploadTokenStartsTheServiceAndChecksForUpdates() {
        MainActivity main = open(null);
        // The upload token is fetched asynchronously and must match a token the store issued.
        Wait.until(() -> !AppInit.getContext().getSp().getString("qiniutoken", "").isEmpty());
        assertTrue(Store.uploadTokens.containsKey(AppInit.getContext().getSp().getString("qiniutoken", "")));
        // The first started service must be MyService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        Wait.until(() -> "已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
    }

    @Test
    public void backTwiceGoesHomeWithoutClosingTheMainWindow() {
        MainActivity main = open(null);
        // Drains earlier starts, such as the storage permission request, so the checks below see
        // only what Back starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the storage permission request of the start
        }
        // The first Back only shows a toast and starts nothing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出那啥应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second Back starts the home screen instead of finishing the activity.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void theBottomBarHidesWhileTheKeyboardIsUp() {
        MainActivity main = open(null);
        View bar = main.findViewById(R.id.bottomRg);
        View root = main.findViewById(R.id.rl_bg);
        int h = main.getResources().getDisplayMetrics().heightPixels;
        // Arguments are the new left, top, right and bottom, then the old ones. Shrinking to a
        // third of the screen height is treated as the keyboard being up and hides the bar;
        // growing back to full height shows it again.
        main.onLayoutChange(root, 0, 0, 100, h / 3, 0, 0, 100, h);
        assertEquals(View.GONE, bar.getVisibility());
        main.onLayoutChange(root, 0, 0, 100, h, 0, 0, 100, h / 3);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
