/*
 * These tests cover address management: the pull-to-refresh list in AddressManagerActivity and the
 * add/edit form in NewAddAddressActivity. The address helper seeds rows straight into Store's
 * "address" table. The list then loads them from the backend, and tests wait until the unwrapped
 * adapter holds the expected number of rows. Moving between screens is simulated in two steps. The
 * intent the list started is taken from its shadow and used to build the form. A finished form's
 * result is handed back with receiveResult so the list reloads.
 */
package com.dorraria.r2.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.AddressManagerActivity;
import com.dorraria.r2.activity.NewAddAddressActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import r2stub.Backend;
import r2stub.Store;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private Map<String, Object> user;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // This is a static field, so a value left by an earlier test would otherwise carry into
        // this one.
        AddressManagerActivity.isRefresh = false;
        user = Me.login("13800000001");
    }

    private static ListAdapter rows(AddressManagerActivity a) {
        // PullToRefreshListView wraps a plain ListView, and that inner list holds the adapter.
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.address_listview)).getRefreshableView();
        ListAdapter ad = list.getAdapter();
        // Once header views are added, the list's adapter is a HeaderViewListAdapter. Unwrapping
        // it gives positions counted from the first address, so index 0 is the first data row
        // rather than a header.
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Builds a row owned by the logged-in user and returns the map that Store.insert gives back.
     * editsAnAddress reads this returned map after the edit, so it relies on the backend updating
     * that same map.
     */
    private Map<String, Object> address(String name, String isdefault) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userid", user.get("userid"));
        r.put("isdefault", isdefault);
        r.put("name", name);
        r.put("mobile", "13900000005");
        r.put("province", "北京市");
        r.put("city", "北京市");
        r.put("area", "东城区");
        r.put("address", "东四十条1号");
        return Store.insert("address", r);
    }

    @Test
    public void addsAnAddressWithTheWheel() {
        AddressManagerActivity list = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        list.findViewById(R.id.add_address_btn).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        NewAddAddressActivity a = Robolectric.buildActivity(NewAddAddressActivity.class, open).setup().get();
        type(a, R.id.person_text, "王五");
        type(a, R.id.context_mobile_text, "13900000005");
        type(a, R.id.detail_address_text, "东四十条1号");
        type(a, R.id.code_text, "100007");
        // Opens the region wheel in a dialog.
        a.findViewById(R.id.area_text).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        // Confirms without turning the wheel, so the form takes the wheel's initial selection. The
        // next line checks that selection as province, city and area joined into one string.
        wheel.findViewById(R.id.btnSubmit).performClick();
        assertEquals("北京市北京市东城区", ((TextView) a.findViewById(R.id.area_text)).getText().toString());
        a.findViewById(R.id.save_layout).performClick();
        Wait.until(a::isFinishing);

        Map<String, Object> saved = Store.table("address").get(0);
        assertEquals("王五", saved.get("name"));
        assertEquals("东城区", saved.get("area"));
        // This first address is stored as the default even though the form set nothing for it.
        assertEquals("1", saved.get("isdefault"));
        // The list only reloads once the form's RESULT_OK reaches it. Without this call the row
        // count would stay at zero.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        Wait.until(() -> rows(list).getCount() == 1);
    }

    @Test
    public void editsAnAddress() {
        Map<String, Object> saved = address("甲", "1");
        AddressManagerActivity list = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        // The list loads asynchronously from the backend, so rows exist only after this wait.
        Wait.until(() -> rows(list).getCount() == 1);
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.address_listview)).getRefreshableView();
        // getView with a null convertView builds a fresh row bound to position 0. Its edit button
        // starts the form for that address.
        rows(list).getView(0, null, lv).findViewById(R.id.edit_layout).performClick();
        NewAddAddressActivity a = Robolectric.buildActivity(NewAddAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The form shows a different title when it is opened for editing.
        assertEquals("编辑收货地址", ((TextView) a.findViewById(R.id.tv_titletext)).getText().toString());
        type(a, R.id.detail_address_text, "东四十条2号");
        a.findViewById(R.id.save_layout).performClick();
        Wait.until(a::isFinishing);
        // The edit changed the same stored row in place. The area that was not touched survives,
        // and no second row was inserted.
        assertEquals("东四十条2号", saved.get("address"));
        assertEquals("东城区", saved.get("area"));
        assertEquals(1, Store.table("address").size());
    }

    @Test
    public void setsTheDefault() {
        address("甲", "1");
        Map<String, Object> second = address("乙", "0");
        AddressManagerActivity a = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        Wait.until(() -> rows(a).getCount() == 2);
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.address_listview)).getRefreshableView();
        // Asks the row at position 1 (the non-default one) to become the default.
        rows(a).getView(1, null, lv).findViewById(R.id.set_layout).performClick();
        Wait.until(() -> "1".equals(second.get("isdefault")));
        // The former default is cleared, so only one address is the default at a time.
        assertEquals("0", Store.table("address").get(0).get("isdefault"));
        int blue = a.getResources().getColor(R.color.common_1DA1F2);
        // The row's text turns the highlight color only after the list refreshes. getView is
        // called again on each poll so the current binding is checked, not a stale view.
        Wait.until(() -> ((TextView) rows(a).getView(1, null, lv).findViewById(R.id.address_set_default_textview))
                .getCurrentTextColor() == blue);
    }

    @Test
    public void deletingTheDefaultMakesAnotherOneTheDefault() {
        address("甲", "1");
        address("乙", "0");
        AddressManagerActivity a = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        Wait.until(() -> rows(a).getCount() == 2);
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.address_listview)).getRefreshableView();
        rows(a).getView(0, null, lv).findViewById(R.id.delete_layout).performClick();
        // Deleting asks for confirmation in a PopupWindow. The test takes the latest one from the
        // application's shadow and clicks its yes button.
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tip_yes_btn).performClick();
        Wait.until(() -> rows(a).getCount() == 1);
        Map<String, Object> left = Store.table("address").get(0);
        assertEquals("乙", left.get("name"));
        // Deleting the default promotes the remaining address to default.
        assertEquals("1", left.get("isdefault"));
    }
}
