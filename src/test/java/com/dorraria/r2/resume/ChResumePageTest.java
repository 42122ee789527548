/*
 * Drives the Chinese résumé page in Robolectric against the r2stub backend, checking both the page
 * text and the user map the backend holds. setUp logs in through ChRes for every test, and most
 * tests then open the page with ChRes.page. Editors are started by a click on the page, fetched
 * with ChRes.next and finished by their save button. Their result is handed back with
 * ChRes.returnResult before the page is read again. Tab content is read only after
 * ViewPager.setCurrentItem followed by ChRes.layout. The header test leaves the static
 * CHResumeFragment.headBitmap set until its last line clears it.
 */
package com.dorraria.r2.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.EditEducationalExpActivity;
import com.dorraria.r2.activity.EditPersonalInfoActivity;
import com.dorraria.r2.activity.ResumeProfessionalInfoActivity;
import com.dorraria.r2.fragment.CHResumeFragment;
import com.dorraria.r2.fragment.WorkFragment;
import com.dorraria.r2.utils.AppInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import r2stub.Backend;
import r2stub.Store;

@RunWith(RobolectricTestRunner.class)
public class ChResumePageTest {
    /**
     * The backend's record for the logged-in user. Tests read it after a save to see what the app
     * sent, and write to it to seed what the page will load.
     */
    private Map<String, Object> user;

    @Before
    public void setUp() throws Exception {
        // Started before ChRes.login so that the login has a backend to answer it.
        Backend.start();
        user = ChRes.login();
    }

    /**
     * Reads a TextView's current text by id. It throws ClassCastException if the id names another
     * kind of view.
     */
    private static String text(FragmentActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPersonalAndProfessionalInfoWorkExperienceEducationAndShowcase() {
        // Seeds a confirmed booking dated 2024-05-06, which the work-experience list is expected
        // to show as 2024-05.
        ChRes.confirmedSchedule(user, "国际金融论坛", "2024-05-06");
        // Puts the same voice address on the backend record and on LoginManager's local info
        // before the page is opened.
        user.put("voice", "http://cdn.showapp.example/rec_5.mp3");
        LoginManager.getUserAllInfo().setAudio("http://cdn.showapp.example/rec_5.mp3");
        FragmentActivity page = ChRes.page().get();

        assertEquals("王明", text(page, R.id.user_name));
        assertEquals("主攻行业：金融", text(page, R.id.industryText));
        assertEquals("擅长语种：英语  |  交传", text(page, R.id.ch_language_text));
        assertEquals("同传 3000 元/天    交传 1500 元/天", text(page, R.id.ch_price_text));
        assertEquals("学历：本科  北京大学", text(page, R.id.ch_education_text));
        // ChRes.texts gathers the texts of the list's rows, so contains matches one whole row with
        // its fields separated by |. The gathered text also serves as the failure message.
        String work = ChRes.texts(page.findViewById(R.id.workExp_listView));
        assertTrue(work, work.contains("2024-05|国际金融论坛|金融|同传 | 上海|"));

        ViewPager pager = (ViewPager) page.findViewById(R.id.viewpager);
        // Tab 1 is education, and ChRes.layout runs after each switch before the tab's text is
        // read.
        pager.setCurrentItem(1);
        ChRes.layout();
        String education = ChRes.texts(pager);
        assertTrue(education, education.contains("2008-2012|北京大学|英语|本科|"));
        pager.setCurrentItem(2);
        ChRes.layout();
        // Tab 2 is the showcase, and the expected length 5 matches the _5 suffix of the voice
        // address set above.
        assertEquals("一段录音/5\"", text(page, R.id.audio_time));
    }

    @Test
    public void aRefusedLoginTakesTheSpinnerOffTheWorkExperience() {
        // An expired token makes the user lookup fail, and the test checks only that the work
        // tab's loading dialog is then dismissed.
        AppInit.getContext().getSp().edit().putString("token", "expired").commit();
        // A bare FragmentActivity hosts the fragment directly. commitNow attaches it
        // synchronously, so its child fragments exist before the search below.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CHResumeFragment resume = new CHResumeFragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, resume).commitNow();
        ChRes.layout();
        WorkFragment work = null;
        // Keeps the last WorkFragment among the child fragments. If none is found, work stays null
        // and the wait below throws.
        for (Fragment f : resume.getChildFragmentManager().getFragments()) {
            work = f instanceof WorkFragment ? (WorkFragment) f : work;
        }
        // Copied into an effectively final local, because the lambda below cannot capture work,
        // which the loop reassigns.
        WorkFragment shown = work;
        // Waits first for the request to reach the backend log, so the dialog check cannot pass
        // before loading has even begun.
        Wait.until(() -> Backend.logLines().toString().contains("user/findoneuser"));
        Wait.until(() -> !shown.loadingdialog.isShowing());
    }

    @Test
    public void personalInfoEditorShowsItsChangeOnThePage() {
        FragmentActivity page = ChRes.page().get();
        // Tapping the industry line opens the personal-info editor, and ChRes.next gets the
        // activity the page started.
        page.findViewById(R.id.industryText).performClick();
        EditPersonalInfoActivity editor = ChRes.next(page, EditPersonalInfoActivity.class);
        ((EditText) editor.findViewById(R.id.realNameEdit)).setText("王小明");
        editor.findViewById(R.id.btn_option).performClick();
        Wait.until(editor::isFinishing);
        // The editor's result is handed back to the page by hand, because Robolectric does not
        // deliver it when an activity finishes.
        ChRes.returnResult(page, editor);
        assertEquals("王小明", text(page, R.id.user_name));
    }

    @Test
    public void professionalInfoEditorReturnsItsResultToThePage() {
        FragmentActivity page = ChRes.page().get();
        page.findViewById(R.id.ch_professional_layout).performClick();
        ResumeProfessionalInfoActivity editor = ChRes.next(page, ResumeProfessionalInfoActivity.class);
        // The editor opens with the fee loaded from the profile, 1500.
        assertEquals("1500", text(editor, R.id.jiaochuanText));
        editor.findViewById(R.id.jiaochuanLayout).performClick();
        // Option 10 of the fee picker is expected to save 2000, which is checked on the backend
        // record and then in the page's price line.
        ChRes.pickOption(10);
        editor.findViewById(R.id.btn_option).performClick();
        Wait.until(editor::isFinishing);
        assertEquals("2000", user.get("jiaochuanmoney"));
        ChRes.returnResult(page, editor);
        assertEquals("同传 3000 元/天    交传 2000 元/天", text(page, R.id.ch_price_text));
    }

    @Test
    public void educationEditorReturnsItsResultToThePageAndTheEducationTab() {
        ActivityController<FragmentActivity> controller = ChRes.page();
        FragmentActivity page = controller.get();
        page.findViewById(R.id.ch_education_text).performClick();
        EditEducationalExpActivity editor = ChRes.next(page, EditEducationalExpActivity.class);
        // The editor shows the enrolment month as 2008/09, while the page's education tab shows
        // the years as 2008-2012.
        assertEquals("2008/09", text(editor, R.id.enterTimeText1));
        ((EditText) editor.findViewById(R.id.inputSchool1)).setText("清华大学");
        editor.findViewById(R.id.btn_option).performClick();
        Wait.until(editor::isFinishing);
        assertEquals("清华大学", user.get("school1"));
        ChRes.returnResult(page, editor);
        // Pausing and resuming the page runs its lifecycle callbacks before the education line is
        // read again.
        controller.pause().resume(); // back on the page
        assertEquals("学历：本科  清华大学", text(page, R.id.ch_education_text));
        ViewPager pager = (ViewPager) page.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        ChRes.layout();
        assertTrue(ChRes.texts(pager).contains("|清华大学|"));
    }

    @Test
    public void changesTheHeaderBackgroundWithACroppedPhoto() throws Exception {
        FragmentActivity page = ChRes.page().get();
        // Waits until the app's stored upload token is one the backend has issued, since the photo
        // upload below needs it.
        Wait.until(() -> Store.uploadTokens.containsKey(AppInit.getContext().getSp().getString("qiniutoken", "")));
        page.findViewById(R.id.header_edit).performClick();
        // The header edit button opens a popup window, whose pick-photos button starts the gallery
        // pick.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photos).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        // Answers the pick with a media content URI, after which the page starts a crop request
        // for it.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(page).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(360, 180, Bitmap.Config.ARGB_8888);
        // The crop returns a 360×180 bitmap in the data extra, and the fragment must keep that
        // same object in headBitmap.
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertSame(cropped, CHResumeFragment.headBitmap);
        // Waits for the backend record to hold the uploaded address, then downloads it to check
        // that the stored bytes are not empty.
        Wait.until(() -> String.valueOf(user.get("bgimage")).startsWith("http://cdn.example/"));
        try (InputStream in = new URL(String.valueOf(user.get("bgimage"))).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        // the app stores the new address when the stand-in's answer arrives
        Wait.until(() -> String.valueOf(user.get("bgimage")).equals(LoginManager.getUserAllInfo().getBgimage()));
        // headBitmap is static and outlives this test, so it is cleared here.
        CHResumeFragment.headBitmap = null;
    }
}
