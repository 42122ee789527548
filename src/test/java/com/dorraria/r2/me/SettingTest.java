/*
 * These tests check the settings screen. Each row must start its own screen, and the About screen
 * shows the version. Logging out starts LoginActivity with FLAG_ACTIVITY_CLEAR_TASK, finishes
 * settings and clears the cached avatar bitmap. The login screen then resets the stored isflag.
 */
package com.dorraria.r2.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.activity.AboutActivity;
import com.dorraria.r2.activity.AddressManagerActivity;
import com.dorraria.r2.activity.ChangePhoneActivity;
import com.dorraria.r2.activity.FeedbackActivity;
import com.dorraria.r2.activity.LoginActivity;
import com.dorraria.r2.activity.ModifyPwdActivity;
import com.dorraria.r2.activity.MyPartnerActivity;
import com.dorraria.r2.activity.PersonalInfoActivity;
import com.dorraria.r2.activity.SettingActivity;
import com.dorraria.r2.utils.AppInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import r2stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Me.login("13800000001");
    }

    @Test
    public void rowsOpenTheirScreensAndAboutShowsTheVersion() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A parallel array to screens: rows[i] must start screens[i], so the two orders have to
        // match.
        int[] rows = {R.id.rl_modify_pwd, R.id.rl_change_phone, R.id.rl_address, R.id.rl_partner, R.id.rl_feedback, R.id.rl_about};
        Class<?>[] screens = {ModifyPwdActivity.class, ChangePhoneActivity.class, AddressManagerActivity.class,
                MyPartnerActivity.class, FeedbackActivity.class, AboutActivity.class};
        Intent last = null;
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            // Each call takes the next started intent off the queue, so every click is checked on
            // its own. last ends up holding the About intent.
            last = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), last.getComponent().getClassName());
        }
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, last).setup().get();
        assertEquals("那啥 v1.3.2", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void logOutGoesToTheLoginScreenWhichForgetsTheUser() {
        // Seeds the cached avatar so the test can see that logout clears it.
        PersonalInfoActivity.mimagebitmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.btn_logout).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(a.isFinishing());
        assertNull(PersonalInfoActivity.mimagebitmp);
        // isflag is reset by the login screen when it is created, not by the logout click, so the
        // activity has to be built here before the check.
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        assertEquals("0", AppInit.getContext().getSp().getString("isflag", ""));
    }
}
