/*
 * Walks through the first résumé for a new account. One test fills in personal info and records a
 * voice introduction, ending in the main screen. Another covers the professional and education
 * steps asked for at a first job sign-up, ending in the join confirmation. A last test checks the
 * refusals along the way. Each step is its own activity, started by the one before it and fetched
 * with ChRes.next. Values are checked in the backend's user map and in LoginManager's local info.
 * registered sets up the preferences and local record the steps read, while the sign-up test
 * starts from ChRes.login instead.
 */
package com.dorraria.r2.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.MainActivity;
import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.ChooseTagActivity;
import com.dorraria.r2.activity.JoinConfirmActivity;
import com.dorraria.r2.activity.ResumeCompleteActivity;
import com.dorraria.r2.activity.ResumeEducationalExpActivity;
import com.dorraria.r2.activity.ResumePersonalInfoActivity;
import com.dorraria.r2.activity.ResumeProfessionalInfoActivity;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.utils.AppInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import r2stub.Backend;
import r2stub.Store;

/** The first résumé: after sign-up (personal info, then the showcase) and before the first sign-up for a job. */
@RunWith(RobolectricTestRunner.class)
public class FirstResumeTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** A user who has just registered, stored as RegisterActivity stores him. */
    private static Map<String, Object> registered() {
        // Store.newUser creates the backend account, and its generated userid ties together the
        // token, the preferences and the local record.
        Map<String, Object> u = Store.newUser("13800000003", "secret1");
        String userid = (String) u.get("userid");
        // Written with commit, so the preferences are on disk before the first screen is built.
        AppInit.getContext().getSp().edit().putString("token", Store.newToken(userid)).putString("userid", userid)
                .putString("phonenumber", "13800000003").commit();
        // Only the id and the phone numbers are set locally, so every other profile field starts
        // unset, as for a new account.
        UserAllInfo info = new UserAllInfo();
        info.setUserid(userid);
        info.setPhoneNumber("13800000003");
        info.setUserPhoneNumber("13800000003");
        LoginManager.saveOrUpdate(info);
        return u;
    }

    @Test
    public void fillsInPersonalInfoThenRecordsAVoiceIntroduction() throws Exception {
        Map<String, Object> u = registered();
        ResumePersonalInfoActivity step1 = Robolectric.buildActivity(ResumePersonalInfoActivity.class).setup().get();
        ((EditText) step1.findViewById(R.id.nicknameEdit)).setText("小李");
        ((EditText) step1.findViewById(R.id.realNameEdit)).setText("李雷");
        step1.findViewById(R.id.gender).performClick();
        ChRes.pickOption(0);
        step1.findViewById(R.id.age).performClick();
        // Submits the age picker as it opens, and the saved age is expected to be 1990-01-01.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        step1.findViewById(R.id.work_pattern).performClick();
        ChRes.pickOption(0);
        step1.findViewById(R.id.usual_place).performClick();
        ChRes.pickOption(1);
        // Next saves the step, after which the backend record shows step1 as 1.
        step1.findViewById(R.id.next).performClick();
        Wait.until(step1::isFinishing);
        assertEquals("李雷", u.get("realusername"));
        assertEquals("1990-01-01", u.get("age"));
        assertEquals("上海", u.get("country"));
        assertEquals("1", u.get("step1"));
        assertEquals("小李", LoginManager.getUserAllInfo().getUserName());

        // The personal step is expected to start the recording screen.
        ResumeCompleteActivity step2 = ChRes.next(step1, ResumeCompleteActivity.class);
        View speak = step2.findViewById(R.id.btn_speak);
        // Pressing the button creates the recording file under dorraria/audio on external storage,
        // which is listed right after.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        File[] recorded = new File(Environment.getExternalStorageDirectory(), "dorraria/audio").listFiles();
        Files.write(recorded[0].toPath(), new byte[] {1, 2, 3}); // what the microphone gave
        // Three seconds of main-looper time pass while the button is held, and the release at 3000
        // ms gives a length of 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("一段录音/3\"", ((TextView) step2.findViewById(R.id.audio_time)).getText().toString());

        step2.findViewById(R.id.complete).performClick();
        Wait.until(step2::isFinishing);
        // The uploaded voice address ends with the local path plus _3.mp3, where 3 is the length
        // in seconds.
        assertEquals("http://media.example/com/" + recorded[0].getAbsolutePath() + "_3.mp3", u.get("voice"));
        // Completing starts MainActivity and sets the isflag preference to 1.
        assertEquals(MainActivity.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", AppInit.getContext().getSp().getString("isflag", ""));
    }

    /** As the job details screen opens it when the user signs up with no professional info yet. */
    private static ResumeProfessionalInfoActivity professionalStep() {
        // The extras are set as the job details screen passes them, including faxianid 77, which
        // the education step later forwards to the confirmation.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResumeProfessionalInfoActivity.class)
                .putExtra("faxianid", "77").putExtra("type", "1").putExtra("date", "2025-06-01 09:00")
                .putExtra("flag", "交传").putExtra("harfCount", "0").putExtra("dayCount", "2");
        return Robolectric.buildActivity(ResumeProfessionalInfoActivity.class, intent).setup().get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void signingUpForAJobAsksForProfessionalInfoThenEducation() {
        Map<String, Object> u = ChRes.login();
        // With step2 and step3 at 0 on the backend, and step3 at 0 in the preferences, saving this
        // step is expected to lead on to the education step.
        u.put("step2", "0");
        u.put("step3", "0");
        AppInit.getContext().getSp().edit().putString("step3", "0").commit();
        ResumeProfessionalInfoActivity professional = professionalStep();
        professional.findViewById(R.id.overseas_experience).performClick();
        ChRes.pickOption(0);
        professional.findViewById(R.id.interpret_type).performClick();
        ChRes.pickOption(0);
        professional.findViewById(R.id.skilled_language).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = languages.getListView();
        // Two taps tick indexes 0 and 1, which are saved as 英语/日语.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        languages.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        professional.findViewById(R.id.skilled_industry).performClick();
        ChooseTagActivity tags = ChRes.next(professional, ChooseTagActivity.class);
        ViewGroup flow = (ViewGroup) tags.findViewById(R.id.mobile_flow_layout);
        // Two industry tags are chosen and confirmed with tv_edit, so two entries are saved under
        // userindestry.
        flow.getChildAt(0).performClick();
        flow.getChildAt(1).performClick();
        tags.findViewById(R.id.tv_edit).performClick();
        ChRes.returnResult(professional, tags);
        professional.findViewById(R.id.tongchuanLayout).performClick();
        // Fee options 20 and 5 are picked for the two modes, and jiaochuanmoney is expected to
        // save as 1500.
        ChRes.pickOption(20);
        professional.findViewById(R.id.jiaochuanLayout).performClick();
        ChRes.pickOption(5);
        professional.findViewById(R.id.btn_option).performClick();
        Wait.until(professional::isFinishing);
        assertEquals("有", u.get("othercountry"));
        assertEquals("英语/日语", u.get("language"));
        assertEquals(2, ((List<Map<String, Object>>) u.get("userindestry")).size());
        assertEquals("1500", u.get("jiaochuanmoney"));

        ResumeEducationalExpActivity education = ChRes.next(professional, ResumeEducationalExpActivity.class);
        education.findViewById(R.id.education_one).performClick();
        ChRes.pickOption(1);
        education.findViewById(R.id.enter_school_time_one).performClick();
        ChRes.pickMonth(2008, 9);
        education.findViewById(R.id.graduate_time_one).performClick();
        ChRes.pickMonth(2012, 6);
        ((EditText) education.findViewById(R.id.inputSchool1)).setText("复旦大学");
        ((EditText) education.findViewById(R.id.inputMajor1)).setText("法语");
        education.findViewById(R.id.btn_option).performClick();
        // peek leaves the started intent queued, so that getNextStartedActivity below still
        // returns it.
        Wait.until(() -> shadowOf(education).peekNextStartedActivity().getComponent() != null);
        assertEquals("复旦大学", u.get("school1"));
        // This step saves the month with a dot, 2008.09, unlike the dash used by the education
        // editors.
        assertEquals("2008.09", u.get("intime1"));
        assertEquals("1", u.get("step3"));
        Intent confirm = shadowOf(education).getNextStartedActivity();
        assertEquals(JoinConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // The job id 77 given to the professional step reaches the confirmation screen.
        assertEquals("77", confirm.getStringExtra("faxianid"));
    }

    @Test
    public void eachStepRefusesMissingOrInconsistentInput() {
        // The return value is unused, since only the stored login state is needed.
        registered();
        ResumePersonalInfoActivity step1 = Robolectric.buildActivity(ResumePersonalInfoActivity.class).setup().get();
        ((EditText) step1.findViewById(R.id.realNameEdit)).setText("李雷");
        step1.findViewById(R.id.next).performClick();
        // Only the real name is filled in, so the nickname check fails and the step stays open.
        assertEquals("请填写您的昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(step1.isFinishing());

        // The education step is built directly with type 0, not through the professional step.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResumeEducationalExpActivity.class).putExtra("type", "0");
        ResumeEducationalExpActivity education = Robolectric.buildActivity(ResumeEducationalExpActivity.class, intent).setup().get();
        education.findViewById(R.id.btn_option).performClick();
        // An empty form is refused before any field check.
        assertEquals("请您至少完善一个教育经历", ShadowToast.getTextOfLatestToast());
        education.findViewById(R.id.education_one).performClick();
        ChRes.pickOption(1);
        education.findViewById(R.id.enter_school_time_one).performClick();
        ChRes.pickMonth(2012, 9);
        education.findViewById(R.id.graduate_time_one).performClick();
        // Graduation in June 2012 comes before enrolment in September of the same year, so the
        // dates are refused.
        ChRes.pickMonth(2012, 6);
        ((EditText) education.findViewById(R.id.inputSchool1)).setText("复旦大学");
        ((EditText) education.findViewById(R.id.inputMajor1)).setText("法语");
        education.findViewById(R.id.btn_option).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("毕业时间应大于入学时间", ShadowToast.getTextOfLatestToast());
        assertFalse(education.isFinishing());
        // The local record still exists but has no first school, so nothing was saved.
        assertNotNull(LoginManager.getUserAllInfo());
        assertTrue(LoginManager.getUserAllInfo().getSchool1() == null);
    }
}
