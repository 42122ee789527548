/*
 * Exercises the template editor: setUp starts the backend, logs in and waits until the first
 * template's four rows are drawn. Tests type into rows, append rows with rl_add, save, and then
 * read the richengtemplate table directly. Index 0 of that table is taken as the template being
 * edited, and new templates are appended at the end. The tab strip ll_group holds one child per
 * template and must match the table.
 */
package com.dorraria.r2.schedule;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.CreateScheduleModelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import r2stub.Backend;
import r2stub.Store;

/** The template editor, opened from the create screen's "编辑模板" (no extras). */
@RunWith(RobolectricTestRunner.class)
public class TemplateTest {
    private CreateScheduleModelActivity screen;
    private ListView rows;
    private ViewGroup tabs;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Sched.login();
        screen = Robolectric.buildActivity(CreateScheduleModelActivity.class).setup().get();
        rows = (ListView) screen.findViewById(R.id.my_list);
        tabs = (ViewGroup) screen.findViewById(R.id.ll_group);
        // The list fills asynchronously; four rows is the size of the first template the tests
        // start from.
        Wait.until(() -> rows.getAdapter() != null && rows.getChildCount() == 4);
    }

    /**
     * Read again on each call, so assertions always see the latest stored rows.
     */
    private static List<Map<String, Object>> templates() {
        return Store.table("richengtemplate");
    }

    /**
     * Rows are EditTexts, so typing edits the item in place; only rows currently laid out can be
     * reached.
     */
    private EditText row(int i) {
        return (EditText) rows.getChildAt(i).findViewById(R.id.tv_name);
    }

    @Test
    public void editsAddsAndSavesItemsThenSavesThemAsANewTemplate() {
        // Renaming a default row and then saving checks that in-place edits reach the stored
        // contents.
        row(0).setText("确认会议地点");
        screen.findViewById(R.id.rl_add).performClick();
        Wait.until(() -> rows.getChildCount() == 5);
        row(4).setText("带好翻译设备");
        screen.findViewById(R.id.save).performClick();
        // Five means the four existing items plus the one added.
        Wait.until(() -> Sched.contents(templates().get(0)).size() == 5);
        assertEquals(Sched.list("确认会议地点", "索取会议资料", "整理术语表", "确认着装要求", "带好翻译设备"),
                Sched.contents(templates().get(0)));

        // tv_new asks for a name in a dialog; confirming copies the current items into a new
        // template.
        screen.findViewById(R.id.tv_new).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.et_dialog_input)).setText("同传");
        nameDialog.findViewById(R.id.btn_dialog_positive).performClick();
        // Three means the two templates present at start plus the new one, and the tab strip must
        // agree.
        Wait.until(() -> templates().size() == 3 && tabs.getChildCount() == 3);
        assertEquals("同传", templates().get(2).get("templatename"));
        assertEquals(Sched.contents(templates().get(0)), Sched.contents(templates().get(2)));
        assertEquals("同传", ((TextView) tabs.getChildAt(2).findViewById(R.id.bt_model)).getText().toString());
    }

    @Test
    public void twoAddedItemsKeepTheirOwnText() {
        // Two adds in a row check that each new row keeps its own text; rows 4 and 5 follow the
        // four existing ones.
        screen.findViewById(R.id.rl_add).performClick();
        Wait.until(() -> rows.getChildCount() == 5);
        screen.findViewById(R.id.rl_add).performClick();
        Wait.until(() -> rows.getChildCount() == 6);
        row(4).setText("订酒店");
        row(5).setText("接机");
        screen.findViewById(R.id.save).performClick();
        Wait.until(() -> Sched.contents(templates().get(0)).size() == 6);
        // subList(4, 6) takes exactly the two appended items.
        assertEquals(Sched.list("订酒店", "接机"), Sched.contents(templates().get(0)).subList(4, 6));
    }

    @Test
    public void deletesATemplateButNotTheLastOne() {
        // Deleting the second tab leaves the template named 会议口译 as the only one.
        tabs.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        Wait.until(() -> templates().size() == 1 && tabs.getChildCount() == 1);
        assertEquals("会议口译", templates().get(0).get("templatename"));

        // With one template left, deletion is refused with a dialog and the table still holds one
        // row.
        tabs.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals("至少存在一个模板",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        assertEquals(1, templates().size());
    }
}
