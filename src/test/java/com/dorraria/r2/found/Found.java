package com.dorraria.r2.found;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.dorraria.r2.adapter.DynamicAdapter;
import com.dorraria.r2.fragment.FoundFragment;
import com.dorraria.r2.utils.AppInit;

import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import r2stub.Store;

/** Users and posts of the stand-in, and the Found tab hosted as MainActivity hosts it. */
final class Found {
    private Found() {
    }

    /** A logged-in user, stored in the app as LoginActivity stores it. */
    static Map<String, Object> login(String phone, String name) {
        Map<String, Object> u = user(phone, name);
        String token = Store.newToken((String) u.get("userid"));
        AppInit.getContext().getSp().edit().putString("token", token).putString("userid", (String) u.get("userid"))
                .putString("phonenumber", phone).commit();
        return u;
    }

    static Map<String, Object> user(String phone, String name) {
        Map<String, Object> u = Store.newUser(phone, "secret1");
        u.put("username", name);
        return u;
    }

    /** A post as faxian/addFaxian stores it. */
    static Map<String, Object> post(Map<String, Object> author, String content, List<Map<String, Object>> images) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("userid", author.get("userid"));
        p.put("istransn", "0");
        p.put("content", content);
        p.put("images", images);
        p.put("time", String.valueOf(System.currentTimeMillis()));
        return Store.insert("faxian", p);
    }

    /** A comment as faxian/addPinglun stores it. */
    static Map<String, Object> comment(Map<String, Object> post, Map<String, Object> author, String content) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("faxianid", post.get("id"));
        c.put("userid", author.get("userid"));
        c.put("content", content);
        return Store.insert("pinglun", c);
    }

    static FoundFragment show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FoundFragment fragment = new FoundFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "found").commitNow();
        return fragment;
    }

    static ListView list(FoundFragment f) {
        return (ListView) f.getView().findViewById(com.dorraria.r2.R.id.found_listView);
    }

    /** The row of the item-th post on screen (the list's first row is its refresh header), once laid out. */
    static View row(FoundFragment f, int item) {
        ListView lv = list(f);
        View row = lv.getChildAt(item + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
        return row != null && (row.getTag() instanceof DynamicAdapter.ViewHolder
                || row.getTag() instanceof DynamicAdapter.WRViewHolder) ? row : null;
    }
}
