/*
 * Tests for the English résumé page. Each test first seeds profile or experience records through
 * the En helpers for the user returned by En.login(), and only then builds the page with
 * En.page(), so the page starts with data that already exists. Assertions read text and visibility
 * straight from the page's views. En.tab switches to tab 1 for education and tab 2 for the
 * showcase.
 */
package com.dorraria.r2.enresume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dorraria.r2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import r2stub.Backend;

/** The English résumé page shows what the stand-in keeps: header, experience by month, education, showcase. */
@RunWith(RobolectricTestRunner.class)
public class ResumePageTest {
    /**
     * Owner map returned by En.login(); every seeding helper takes it so records are tied to this
     * user's id.
     */
    private Map<String, Object> user;
    /**
     * Stays null until a test calls En.page(), which is why tearDown checks it before winding the
     * activity down.
     */
    private ActivityController<FragmentActivity> page;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        user = En.login();
    }

    @After
    public void tearDown() {
        // A test that fails before building the page leaves this null, and calling pause() on it
        // would hide the real failure behind a NullPointerException.
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    private FragmentActivity a() {
        return page.get();
    }

    /**
     * Counts how many of the five language flag views are VISIBLE. A profile of "English/Japanese"
     * is expected to give 2, and an empty profile 0.
     */
    private int flagsShown() {
        int n = 0;
        for (int id : new int[] {R.id.language_1, R.id.language_2, R.id.language_3, R.id.language_4, R.id.language_5}) {
            n += a().findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void showsTheResume() {
        // Arguments alternate key, value. Keys are passed exactly as stored. The comma-separated
        // industries are expected back as "Finance/Law", and the "_12" before ".mp3" in the voice
        // URL is expected to show as a 12-second recording on the showcase tab.
        En.profile(user, "username", "Tom Lee", "sex", "Male", "age", "30", "worktype", "Freelance", "country", "Beijing",
                "othercountry", "Yes", "type", "Both", "language", "English/Japanese", "userindestry", "Finance,Law",
                "education1", "Master Degree", "intime1", "2008-09", "outtime1", "2011-06", "school1", "Oxford",
                "major1", "Translation", "voice", "http://media.example/com//sdcard/rec.amr_12.mp3");
        // Two meetings in different months, so the list must group them under two month headers.
        En.experience(user, "Auto Show", "2016-05-10 09:00~2016-05-10 12:00");
        En.experience(user, "Bank Forum", "2015-11-02 14:00~2015-11-02 17:00");
        page = En.page();

        assertEquals("Tom Lee", En.text(a(), R.id.user_name));
        assertEquals("30", En.text(a(), R.id.user_age));
        assertEquals("Beijing", En.text(a(), R.id.user_place));
        assertEquals("Industry:Finance/Law", En.text(a(), R.id.industryText));
        assertTrue(a().findViewById(R.id.overseas_experience).isShown());
        assertEquals(2, flagsShown());

        List<String> work = En.texts(a().findViewById(R.id.workExp_listView));
        // Order checks: the 2016-05 header comes before its meeting, and that meeting comes before
        // the 2015-11 header, so newer months are listed first. The list's text is the failure
        // message.
        assertTrue(work.toString(), work.indexOf("2016-05") < work.indexOf("Auto Show"));
        assertTrue(work.toString(), work.indexOf("Auto Show") < work.indexOf("2015-11"));
        // The type-and-place line comes from the fields En.experience stores alongside the meeting
        // name.
        assertTrue(work.toString(), work.contains("Consecutive | Shanghai") && work.contains("Bank Forum"));

        En.tab(page, 1);
        assertTrue(a().findViewById(R.id.educationLayout1).isShown());
        assertFalse(a().findViewById(R.id.educationLayout2).isShown());
        assertEquals("Oxford", En.text(a(), R.id.school1));
        // The school's start and end months, 2008-09 and 2011-06, are shown as the year range
        // 2008-2011.
        assertEquals("2008-2011", En.text(a(), R.id.eduTime1));

        En.tab(page, 2);
        assertEquals("A recording/12\"", En.text(a(), R.id.audio_time));
        assertTrue(a().findViewById(R.id.audio_show).isShown());
        // Coming back to tab 0 must refill the list, so the assertion below reads it again rather
        // than reusing the earlier list.
        En.tab(page, 0); // its view is made again
        assertTrue(En.texts(a().findViewById(R.id.workExp_listView)).contains("Auto Show"));
    }

    @Test
    public void anEmptyResumeShowsWhatToFillIn() {
        // No profile or experience is seeded, so each field shows its placeholder text.
        page = En.page();
        assertEquals("Age", En.text(a(), R.id.user_age));
        assertEquals("Address", En.text(a(), R.id.user_place));
        assertEquals("Job", En.text(a(), R.id.user_worktype));
        assertEquals("Edit main industry", En.text(a(), R.id.industryText));
        assertEquals(0, flagsShown());
        assertTrue(a().findViewById(R.id.workExperienceNullState_ENG).isShown());
        En.tab(page, 1);
        assertTrue(a().findViewById(R.id.add_education).isShown());
        assertFalse(a().findViewById(R.id.educationLayout1).isShown());
    }

    @Test
    public void anExperienceWithNoMonthLeavesTheOthersShown() {
        En.experience(user, "Auto Show", "2016-05-10 09:00~2016-05-10 12:00");
        // "2014~2014" has no month part, so the page cannot put it under a month header. The test
        // only requires that the other entry still shows and that no "null" text leaks into the
        // list.
        En.experience(user, "Old Forum", "2014~2014");
        page = En.page();
        List<String> work = En.texts(a().findViewById(R.id.workExp_listView));
        assertTrue(work.toString(), work.contains("2016-05") && work.contains("Auto Show"));
        assertFalse(work.toString(), work.toString().contains("null"));
    }
}
