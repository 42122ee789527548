/*
 * Tests the personal-info editor, which setUp opens fresh for a logged-in user. The tests cover a
 * full edit of name, gender, languages and industries saved to the backend, the three-language
 * limit, and a phone check that blocks the save. The language dialog is driven through
 * chooseLanguages. The industry picker is a separate activity whose result is handed back with
 * ChRes.returnResult.
 */
package com.dorraria.r2.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.ChooseTagsActivity;
import com.dorraria.r2.activity.EditPersonalInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import r2stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class EditPersonalInfoTest {
    private Map<String, Object> user;
    /**
     * Built through setup, so it is created, started and resumed with the logged-in profile
     * already in its fields.
     */
    private EditPersonalInfoActivity screen;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        user = ChRes.login();
        screen = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Ticks the languages with these indexes in the language dialog and confirms. */
    private void chooseLanguages(int... indexes) {
        screen.findViewById(R.id.skilled_language).performClick();
        ShadowLooper.idleMainLooper(); // lays the list out, which ticks the stored languages
        // Taken as the latest dialog from ShadowDialog, so nothing else may open a dialog between
        // the click and this line.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        list.performItemClick(null, 0, 0); // untick the stored 英语
        // Indexes are taps, not states, so passing 0 would tick the first language again after the
        // untick above.
        for (int i : indexes) {
            list.performItemClick(null, i, i);
        }
        // Confirms the dialog. With more than three languages ticked, the label keeps its old
        // value, as allowsAtMostThreeLanguages checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void editsTheProfileWithLanguagesAndIndustriesAndSavesIt() {
        assertEquals("王明", text(R.id.realNameEdit));
        ((EditText) screen.findViewById(R.id.realNameEdit)).setText("王小明");
        screen.findViewById(R.id.gender).performClick();
        // Option 1 of the gender picker is expected to save 女.
        ChRes.pickOption(1);
        // After the stored language is unticked, indexes 1 and 2 give the label 日语/韩语.
        chooseLanguages(1, 2);
        assertEquals("日语/韩语", text(R.id.skilledLanguageText));

        screen.findViewById(R.id.skilled_industry).performClick();
        ChooseTagsActivity tags = ChRes.next(screen, ChooseTagsActivity.class);
        ViewGroup flow = (ViewGroup) tags.findViewById(R.id.industry_flow_layout);
        assertTrue(flow.getChildAt(0).isSelected()); // the stored 金融 comes preselected
        // Adds the third tag to the preselected first, so two industries are saved and the second
        // one's hangye is 医疗.
        flow.getChildAt(2).performClick();
        tags.findViewById(R.id.tv_confirm).performClick();
        ChRes.returnResult(screen, tags);
        assertEquals("金融/医疗", text(R.id.skilledIndustryText));

        screen.findViewById(R.id.btn_option).performClick();
        // Finishing marks a successful save, after which both the backend record and
        // LoginManager's local copy hold the edits.
        Wait.until(screen::isFinishing);
        assertEquals("王小明", user.get("realusername"));
        assertEquals("女", user.get("sex"));
        assertEquals("日语/韩语", user.get("language"));
        List<Map<String, Object>> industries = (List<Map<String, Object>>) user.get("userindestry");
        assertEquals(2, industries.size());
        assertEquals("医疗", industries.get(1).get("hangye"));
        assertEquals("王小明", LoginManager.getUserAllInfo().getRealusername());
        assertEquals("金融/医疗", LoginManager.getUserAllInfo().getIndustry());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allowsAtMostThreeLanguages() {
        // The untick of index 0 plus four taps leaves four languages ticked, one over the limit. A
        // toast appears and the stored label stays.
        chooseLanguages(1, 2, 3, 4);
        assertEquals("最多可以选择三种语种", ShadowToast.getTextOfLatestToast());
        assertEquals("英语", text(R.id.skilledLanguageText));
    }

    @Test
    public void refusesAWrongPhoneNumberAndSendsNothing() {
        ((EditText) screen.findViewById(R.id.phonenumberEdit)).setText("12345");
        screen.findViewById(R.id.btn_option).performClick();
        // Runs pending main-thread work, so any toast or request posted by the click has happened
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The backend record still holds the original name, which shows no request was sent.
        assertEquals("王明", user.get("realusername"));
    }
}
