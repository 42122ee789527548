/*
 * This test walks the personal-info screen. It checks the phone shown and that the job row starts
 * TeachJob51Activity. It then picks an avatar through an ACTION_PICK result backed by a registered
 * content stream, waits for the upload to store a logo URL in the backend user and in
 * LoginManager, and saves a new nickname. The static bitmap cache PersonalInfoActivity.mimagebitmp
 * is cleared around the steps that check it gets loaded.
 */
package com.dorraria.r2.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.PersonalInfoActivity;
import com.dorraria.r2.activity.TeachJob51Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.Map;

import r2stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The cache is static, so it is cleared to stop a bitmap from an earlier test satisfying
        // the checks here.
        PersonalInfoActivity.mimagebitmp = null;
    }

    @Test
    public void changesAvatarThroughQiniuAndNickname() throws Exception {
        Map<String, Object> u = Me.login("13800000001");
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals("13800000001", ((TextView) a.findViewById(R.id.tv_phone)).getText().toString());

        a.findViewById(R.id.rl_job51).performClick();
        assertEquals(TeachJob51Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.rl_header).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registers bytes for a content URI so the screen can open that URI as the picked photo,
        // as a gallery would supply it.
        shadowOf(a.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream("jpeg bytes".getBytes()));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The upload runs asynchronously. The backend user gets logoimage only once it is done.
        Wait.until(() -> u.get("logoimage") != null);
        String logo = (String) u.get("logoimage");
        assertTrue(logo, logo.startsWith("http://7xr70a.com2.z0.glb.qiniucdn.com/logo_"));
        // The local record is updated after the backend, so it is awaited separately.
        Wait.until(() -> logo.equals(LoginManager.getUserAllInfo().getLogoimage()));
        assertNotNull(PersonalInfoActivity.mimagebitmp);
        PersonalInfoActivity.mimagebitmp = null;
        // A fresh screen, with the cache cleared, must load the avatar again from the stored logo.
        Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        Wait.until(() -> PersonalInfoActivity.mimagebitmp != null);

        ((EditText) a.findViewById(R.id.et_nickname)).setText("老王");
        a.findViewById(R.id.btn_option).performClick();
        Wait.until(a::isFinishing);
        assertEquals("老王", u.get("username"));
        assertEquals("老王", LoginManager.getUserAllInfo().getUserName());
        // The screen sets RESULT_OK before finishing, so its caller can refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
