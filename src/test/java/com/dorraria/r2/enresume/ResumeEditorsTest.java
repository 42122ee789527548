/*
 * Runs each editor of the English résumé from the control on ENResumeFragment that opens it.
 * En.next builds the editor from the intent the page started. The test fills in fields, presses
 * btn_option, waits for the editor to finish and checks the profile the backend stores. En.back
 * then hands any result to the page and resumes it, and the page text is checked. setUp logs in,
 * seeds a profile with one education entry and builds the page; tearDown destroys it, so each test
 * gets its own page. The photo, background and voice tests first wait for a qiniutoken in shared
 * preferences.
 */
package com.dorraria.r2.enresume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dorraria.r2.DB.EnglishManager;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.Gallery;
import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.EN_AddEducationActivity;
import com.dorraria.r2.activity.EN_EditEducation2Activity;
import com.dorraria.r2.activity.EN_EditEducationInfoActivity;
import com.dorraria.r2.activity.EN_EditPersonalInfoActivity;
import com.dorraria.r2.activity.EN_EditPersonalShowActivity;
import com.dorraria.r2.activity.EN_EditProfessionalInfoActivity;
import com.dorraria.r2.activity.EN_Education1Activity;
import com.dorraria.r2.utils.AppInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import r2stub.Backend;

/** The editors of the English résumé, each opened from the part of the page it edits; the page then shows the edit. */
@RunWith(RobolectricTestRunner.class)
public class ResumeEditorsTest {
    private Map<String, Object> user;
    private ActivityController<FragmentActivity> page;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        user = En.login();
        // Fields go in as name/value pairs. Industries are stored comma-separated (Finance,Law),
        // which the editors show with slashes (Finance/Law).
        En.profile(user, "username", "Tom Lee", "sex", "Male", "age", "30", "worktype", "Freelance", "country", "Beijing",
                "othercountry", "Yes", "type", "Both", "language", "English/Japanese", "userindestry", "Finance,Law",
                "tongchuanmoney", "3000", "jiaochuanmoney", "1500", "education1", "Master Degree", "intime1", "2008-09",
                "outtime1", "2011-06", "school1", "Oxford", "major1", "Translation");
        // En.page returns only once the English profile exists and either the experience list or
        // its empty state shows.
        page = En.page();
    }

    @After
    public void tearDown() {
        page.pause().stop().destroy();
    }

    private FragmentActivity a() {
        return page.get();
    }

    private static void type(android.app.Activity e, int id, String text) {
        ((EditText) e.findViewById(id)).setText(text);
    }

    @Test
    public void editsThePersonalInfoFromTheIndustryRow() {
        a().findViewById(R.id.industryText).performClick();
        EN_EditPersonalInfoActivity e = En.next(a(), EN_EditPersonalInfoActivity.class);
        assertEquals("Finance/Law", En.text(e, R.id.skilledIndustryText));
        type(e, R.id.realNameEdit, "Tom Li");
        type(e, R.id.placeEdit, "Shanghai");
        e.findViewById(R.id.btn_option).performClick();
        // btn_option saves over the network. Once the editor is finishing the save is done, so the
        // backend's row can be read.
        Wait.until(e::isFinishing);
        assertEquals("Tom Li", En.stored(user).get("username"));
        // The industries were not touched and keep their comma-separated form.
        assertEquals("Finance,Law", En.stored(user).get("userindestry"));
        // back delivers the editor's result, if any, to the page and resumes it; the header
        // asserted next is read after that.
        En.back(page, e);
        assertEquals("Tom Li", En.text(a(), R.id.user_name));
        assertEquals("Shanghai", En.text(a(), R.id.user_place));
    }

    @Test
    public void editsTheProfessionalInfoAndThePageLoadsItAgain() {
        a().findViewById(R.id.en_professional_edit).performClick();
        EN_EditProfessionalInfoActivity e = En.next(a(), EN_EditProfessionalInfoActivity.class);
        assertEquals("Yes", En.text(e, R.id.overseasText));
        e.findViewById(R.id.overseas_experience).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        e.findViewById(R.id.skilled_language).performClick();
        En.layout();
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        languages.getListView().performItemClick(null, 1, 1); // untick Japanese
        languages.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        e.findViewById(R.id.skilled_industry).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        En.layout();
        assertEquals("English", En.text(e, R.id.skilledLanguageText));
        assertEquals("Finance/Law", En.text(e, R.id.skilledIndustryText));
        e.findViewById(R.id.btn_option).performClick();
        Wait.until(e::isFinishing);
        assertEquals("No", En.stored(user).get("othercountry"));
        assertEquals("English", En.stored(user).get("language"));
        En.back(page, e);
        // The page hides overseas_experience once the answer is No, so this wait also marks the
        // reload as done.
        Wait.until(() -> !a().findViewById(R.id.overseas_experience).isShown());
        // Only English is left, so exactly one of the five flag views is visible.
        assertEquals(1, flagsShown());
    }

    private int flagsShown() {
        int n = 0;
        for (int id : new int[] {R.id.language_1, R.id.language_2, R.id.language_3, R.id.language_4, R.id.language_5}) {
            n += a().findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void picksAPhotoOnThePersonalTab() throws Exception {
        File photo = new File(AppInit.getContext().getExternalFilesDir(null), "photo.jpg");
        // The bytes only need to exist so the file can be picked and uploaded.
        Files.write(photo.toPath(), "a photo, not a real one".getBytes(StandardCharsets.UTF_8));
        Gallery.photo = photo;
        // Registers Gallery under the authority r2test.gallery, so the content URI given below
        // resolves to this file.
        Robolectric.setupContentProvider(Gallery.class, "r2test.gallery");
        // The page fetches an upload token when it loads. Removing it means the next wait sees the
        // token the personal tab fetches itself.
        Wait.until(() -> AppInit.getContext().getSp().getString("qiniutoken", null) != null); // the page's
        AppInit.getContext().getSp().edit().remove("qiniutoken").commit();
        En.tab(page, 2);
        Wait.until(() -> AppInit.getContext().getSp().getString("qiniutoken", null) != null); // the tab's
        a().findViewById(R.id.en_pic_img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        // The picker's answer is fed back as RESULT_OK with the gallery URI registered above.
        shadowOf(a()).receiveResult(shadowOf(a()).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://r2test.gallery/images/1")));
        Wait.until(() -> EnglishManager.getUserAllInfo().getImage() != null);
        assertEquals("http://media.example/com/" + photo.getAbsolutePath(), En.stored(user).get("image"));
        assertEquals(En.stored(user).get("image"), EnglishManager.getUserAllInfo().getImage());
    }

    @Test
    public void changesTheHeaderBackground() {
        // The header needs only the page's token, so no tab is switched here.
        Wait.until(() -> AppInit.getContext().getSp().getString("qiniutoken", null) != null);
        a().findViewById(R.id.header_edit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photos).performClick();
        shadowOf(a()).receiveResult(shadowOf(a()).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // After the pick the page starts a crop, and its result carries a 360 by 180 bitmap under
        // "data".
        Intent crop = shadowOf(a()).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(a()).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(360, 180, Bitmap.Config.ARGB_8888)));
        // The wait reads bgimage from the user map that En.login returned.
        Wait.until(() -> user.get("bgimage") != null);
        assertEquals(user.get("bgimage"), LoginManager.getUserAllInfo().getBgimage());
        // Saving the background must not replace the cached login profile, so its userid still
        // matches the user's.
        assertEquals(user.get("userid"), LoginManager.getUserAllInfo().getUserid()); // the login is kept
    }

    @Test
    public void editsBothEducationEntriesFromTheTab() {
        En.tab(page, 1);
        a().findViewById(R.id.en_education_edit).performClick();
        EN_EditEducationInfoActivity e = En.next(a(), EN_EditEducationInfoActivity.class);
        // intime1 is stored as 2008-09 and shown with a dot, as 2008.09.
        assertEquals("2008.09", En.text(e, R.id.enterTimeText1));
        e.findViewById(R.id.enter_school_time_one).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        type(e, R.id.inputSchool1, "Cambridge");
        e.findViewById(R.id.btn_option).performClick();
        Wait.until(e::isFinishing);
        assertEquals("Cambridge", En.stored(user).get("school1"));
        assertEquals("2008.09", En.stored(user).get("intime1"));
        En.back(page, e);
        assertEquals("Cambridge", En.text(a(), R.id.school1));
    }

    @Test
    public void addsASecondEducationThenEditsTheFirstAndDeletesTheSecond() {
        En.tab(page, 1);
        a().findViewById(R.id.add_education).performClick();
        EN_AddEducationActivity add = En.next(a(), EN_AddEducationActivity.class);
        add.findViewById(R.id.education_one).performClick();
        // Index 1 of the degree picker is Bachelor Degree, as the stored education2 confirms.
        En.pickOption(1);
        add.findViewById(R.id.enter_school_time_one).performClick();
        // Only the year and month wheels are set; 2011 and 9 are stored as 2011-09.
        En.pickTime(2011, 9);
        add.findViewById(R.id.graduate_time_one).performClick();
        En.pickTime(2013, 6);
        type(add, R.id.inputSchool1, "MIIS");
        type(add, R.id.inputMajor1, "Interpreting");
        add.findViewById(R.id.btn_option).performClick();
        Wait.until(add::isFinishing);
        // education1 is already filled, so the added entry lands in the second slot.
        assertEquals("MIIS", En.stored(user).get("school2"));
        assertEquals("2011-09", En.stored(user).get("intime2"));
        assertEquals("Bachelor Degree", En.stored(user).get("education2"));
        En.back(page, add);
        assertEquals("MIIS", En.text(a(), R.id.school2));
        // With both slots used, the add control is hidden.
        assertFalse(a().findViewById(R.id.add_education).isShown());

        a().findViewById(R.id.educationLayout1).performClick();
        EN_Education1Activity one = En.next(a(), EN_Education1Activity.class);
        type(one, R.id.inputSchool1, "Oxford University");
        one.findViewById(R.id.btn_option).performClick();
        Wait.until(one::isFinishing);
        assertEquals("Oxford University", En.stored(user).get("school1"));
        En.back(page, one);

        a().findViewById(R.id.educationLayout2).performClick();
        EN_EditEducation2Activity two = En.next(a(), EN_EditEducation2Activity.class);
        // The delete confirmation is a platform AlertDialog, unlike the support dialogs in the
        // other editors, which is why the cast below differs.
        two.findViewById(R.id.delete_resume).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(two::isFinishing);
        // Deleting blanks school2 to an empty string rather than removing the field.
        assertEquals("", En.stored(user).get("school2"));
        En.back(page, two);
        assertEquals("Oxford University", En.text(a(), R.id.school1));
        assertFalse(a().findViewById(R.id.educationLayout2).isShown());
        // With the second slot empty again, the add control shows.
        assertTrue(a().findViewById(R.id.add_education).isShown());
    }

    @Test
    public void recordsAVoiceInThePersonalShow() throws Exception {
        En.tab(page, 2);
        a().findViewById(R.id.en_show_edit).performClick();
        EN_EditPersonalShowActivity e = En.next(a(), EN_EditPersonalShowActivity.class);
        Wait.until(() -> AppInit.getContext().getSp().getString("qiniutoken", null) != null);
        e.findViewById(R.id.audio_tag).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_record_audio).performClick();

        View speak = e.findViewById(R.id.btn_speak);
        assertTrue(speak.isShown());
        // ACTION_DOWN starts a recording under dorraria/audio on external storage. The test then
        // overwrites the first file there with known bytes.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        File[] recorded = new File(android.os.Environment.getExternalStorageDirectory(), "dorraria/audio").listFiles();
        byte[] voice = "a voice, not a real one".getBytes(StandardCharsets.UTF_8);
        Files.write(recorded[0].toPath(), voice);
        // Two seconds on the main looper make the recorded length 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // The length is shown in seconds, so 2 seconds reads my audio/2".
        assertEquals("my audio/2\"", En.text(e, R.id.audio_time));
        // Releasing the button starts the upload, and the backend logs a line starting with "qiniu
        // upload" for it.
        Wait.until(() -> Backend.logLines().stream().anyMatch(l -> l.startsWith("qiniu upload")));

        e.findViewById(R.id.btn_option).performClick();
        Wait.until(e::isFinishing);
        String key = (String) En.stored(user).get("voice");
        assertEquals("http://cdn.example/com/" + recorded[0].getAbsolutePath() + "_2.mp3", key);
        // Fetching the key URL returns the uploaded bytes, which must equal the bytes written into
        // the recording.
        try (InputStream in = new URL(key).openStream()) {
            assertEquals(new String(voice, StandardCharsets.UTF_8), new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        En.back(page, e);
        // After the reload, the page shows the recording with the same length of 2.
        assertEquals("A recording/2\"", En.text(a(), R.id.audio_time));
        assertTrue(a().findViewById(R.id.audio_show).isShown());
    }
}
