/*
 * Tests the education editors against the logged-in profile, which already holds a first
 * education. The tests add a second education in the free slot, edit and then delete the first,
 * and check that the add screen refuses a missing school and a graduation before enrolment. fill
 * drives the same form controls on either screen, and the backend record is read after each save.
 */
package com.dorraria.r2.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.AddEducationalExpActivity;
import com.dorraria.r2.activity.EditEducation1Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import r2stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class EducationEditorsTest {
    private Map<String, Object> user;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        user = ChRes.login();
    }

    /** The add screen as the education tab opens it for the free second slot. */
    private AddEducationalExpActivity addSecond() {
        // The edu extra 2 selects the second slot, so the save writes the fields ending in 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEducationalExpActivity.class).putExtra("edu", "2");
        return Robolectric.buildActivity(AddEducationalExpActivity.class, intent).setup().get();
    }

    /**
     * Picks option 2 of the degree list (expected to be 硕士), September of the enrolment year and
     * June of the graduation year. school may be empty in order to trigger the check.
     */
    private static void fill(android.app.Activity screen, int enterYear, int graduateYear, String school) {
        screen.findViewById(R.id.education_one).performClick();
        ChRes.pickOption(2);
        screen.findViewById(R.id.enter_school_time_one).performClick();
        ChRes.pickMonth(enterYear, 9);
        screen.findViewById(R.id.graduate_time_one).performClick();
        ChRes.pickMonth(graduateYear, 6);
        ((EditText) screen.findViewById(R.id.inputSchool1)).setText(school);
        ((EditText) screen.findViewById(R.id.inputMajor1)).setText("翻译");
    }

    @Test
    public void addsASecondEducation() {
        AddEducationalExpActivity screen = addSecond();
        fill(screen, 2012, 2015, "北京外国语大学");
        screen.findViewById(R.id.btn_option).performClick();
        Wait.until(screen::isFinishing);
        assertEquals("硕士", user.get("education2"));
        // Months are saved as year-month with a dash, so 2012 and 9 give 2012-09.
        assertEquals("2012-09", user.get("intime2"));
        assertEquals("2015-06", user.get("outtime2"));
        assertEquals("北京外国语大学", user.get("school2"));
        assertEquals("北京外国语大学", LoginManager.getUserAllInfo().getSchool2());
    }

    @Test
    public void editsAndDeletesTheFirstEducation() {
        EditEducation1Activity screen = Robolectric.buildActivity(EditEducation1Activity.class).setup().get();
        assertEquals("北京大学", ((TextView) screen.findViewById(R.id.inputSchool1)).getText().toString());
        ((EditText) screen.findViewById(R.id.inputSchool1)).setText("清华大学");
        screen.findViewById(R.id.btn_option).performClick();
        Wait.until(screen::isFinishing);
        assertEquals("清华大学", user.get("school1"));
        // The unchanged enrolment date is sent again along with the edit.
        assertEquals("2008-09", user.get("intime1"));
        assertEquals("清华大学", LoginManager.getUserAllInfo().getSchool1());

        // A new editor instance is built for the delete, since the first one has finished.
        screen = Robolectric.buildActivity(EditEducation1Activity.class).setup().get();
        screen.findViewById(R.id.delete_resume).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EditEducation1Activity deleting = screen;
        Wait.until(deleting::isFinishing);
        // Deleting sets the fields to empty strings rather than removing them, both on the backend
        // and locally.
        assertEquals("", user.get("school1"));
        assertEquals("", user.get("intime1"));
        assertEquals("", LoginManager.getUserAllInfo().getInTime1());
    }

    @Test
    public void refusesAnIncompleteEntryOrAGraduationBeforeTheEnrolment() {
        AddEducationalExpActivity screen = addSecond();
        // An empty school is refused with a toast, and the save stops there.
        fill(screen, 2012, 2015, "");
        screen.findViewById(R.id.btn_option).performClick();
        assertEquals("请填写学校", ShadowToast.getTextOfLatestToast());

        // The same screen is refilled with enrolment in 2016-09, after the graduation in 2015-06,
        // which must be refused.
        fill(screen, 2016, 2015, "北京外国语大学");
        screen.findViewById(R.id.btn_option).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("毕业时间必须大于入学时间", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // No save reached the backend, so the second school was never set.
        assertEquals(null, user.get("school2"));
    }
}
