package com.dorraria.r2.schedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;

import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.R;
import com.dorraria.r2.utils.AppInit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import r2stub.Backend;
import r2stub.Store;

/** A logged-in user with the option lists cached, and the user's steps through pickers and dialogs. */
final class Sched {
    private Sched() {
    }

    /** Logs in as LoginActivity does and caches the option lists as the start screens do; returns the userid. */
    static String login() {
        Map<String, Object> u = Store.newUser("13800000001", "secret1");
        String userid = (String) u.get("userid");
        AppInit.getContext().getSp().edit().putString("token", Store.newToken(userid)).putString("userid", userid)
                .putString("isflag", "1").commit();
        new SystemDBManager(AppInit.getContext()).saveSystemValue(Backend.GSON.toJson(Backend.ok(Backend.data("static"))), 1);
        return userid;
    }

    /** A schedule of the user as the stand-in keeps it (rows: checklist items, all to do). */
    static Map<String, Object> schedule(String userid, String name, String state, String... items) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userid", userid);
        r.put("istransn", "0");
        r.put("state", state);
        r.put("meetingname", name);
        r.put("meetingstarttime", "2025-05-06 09:00");
        r.put("meetingendtime", "2025-05-06 17:00");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String item : items) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", Store.newId());
            row.put("content", item);
            row.put("flag", "0");
            rows.add(row);
        }
        r.put("rows", rows);
        return Store.insert("richeng", r);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(Map<String, Object> record) {
        return (List<Map<String, Object>>) record.get("rows");
    }

    static List<Object> contents(Map<String, Object> record) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : rows(record)) {
            out.add(row.get("content"));
        }
        return out;
    }

    static List<Object> list(Object... items) {
        return Arrays.asList(items);
    }

    /** In the time picker that is showing: sets the day and hour wheels, then confirms. */
    static void pickTime(int day, int hour) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.day)).setValue(day);
        ((NumberPicker) d.findViewById(R.id.hour)).setValue(hour);
        ((NumberPicker) d.findViewById(R.id.min)).setValue(0);
        d.findViewById(R.id.btnSubmit).performClick();
    }

    /** In the option picker that is showing: picks the option with this index, then confirms. */
    static void pickOption(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.options1)).setValue(index);
        d.findViewById(R.id.btnSubmit).performClick();
    }

    /** The screen the activity started last, opened with the intent it was given. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
