/*
 * Drives the language dialog of EN_EditPersonalInfoActivity for a profile whose only language is
 * English. tick opens the dialog, toggles the given rows, confirms, and lets the main looper run.
 * Ticking rows 1 and 2 adds Japanese and Korean. A fourth language is refused with a toast and the
 * text stays as it was. Unticking row 0 leaves nothing chosen, which brings a toast and an empty
 * text.
 */
package com.dorraria.r2.enresume;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.dorraria.r2.DB.EnglishManager;
import com.dorraria.r2.R;
import com.dorraria.r2.activity.EN_EditPersonalInfoActivity;
import com.dorraria.r2.bean.UserAllInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import r2stub.Backend;

/** The languages of the English profile: one at least, three at most. */
@RunWith(RobolectricTestRunner.class)
public class LanguagesTest {
    private EN_EditPersonalInfoActivity screen;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        En.login();
        UserAllInfo info = EnglishManager.getUserAllInfo();
        info.setLanguages("English");
        // The language is saved before the screen is built, so the screen starts with English
        // already chosen.
        EnglishManager.saveOrUpdate(info);
        screen = Robolectric.buildActivity(EN_EditPersonalInfoActivity.class).setup().get();
    }

    /** Ticks (or unticks) these rows of the language dialog and confirms. */
    private void tick(int... rows) {
        screen.findViewById(R.id.skilled_language).performClick();
        En.layout(); // the rows show which languages are ticked
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i : rows) {
            // Each click toggles the row at position i; no row view is passed.
            list.performItemClick(null, i, i);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the text and the toast are updated before the assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void keepsThreeLanguagesAtMost() {
        tick(1, 2);
        assertEquals("English/Japanese/Korean", En.text(screen, R.id.skilledLanguageText));
        // Three are already ticked, so this fourth one brings the limit toast and the three stay.
        tick(3);
        assertEquals("Good at languages（Three at most）", ShadowToast.getTextOfLatestToast());
        assertEquals("English/Japanese/Korean", En.text(screen, R.id.skilledLanguageText));
    }

    @Test
    public void asksForOneLanguageAtLeast() {
        tick(0);
        assertEquals("One at least", ShadowToast.getTextOfLatestToast());
        assertEquals("", En.text(screen, R.id.skilledLanguageText));
    }
}
