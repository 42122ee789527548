package com.dorraria.r2.enresume;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorraria.r2.DB.EnglishDBManager;
import com.dorraria.r2.DB.EnglishManager;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.fragment.ENResumeFragment;
import com.dorraria.r2.utils.AppInit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import r2stub.Backend;
import r2stub.Store;

/** A logged-in interpreter, the English résumé page as the résumé tab shows it, and the user's steps. */
final class En {
    private En() {
    }

    /** A user of the stand-in, stored in the app as LoginActivity stores him, with the option lists. */
    static Map<String, Object> login() {
        Map<String, Object> u = Store.newUser("13800000003", "secret1");
        String userid = (String) u.get("userid");
        String token = Store.newToken(userid);
        AppInit.getContext().getSp().edit().putString("token", token).putString("userid", userid)
                .putString("phonenumber", "13800000003").putString("isflag", "1").commit();
        UserAllInfo info = new UserAllInfo();
        info.setToken(token);
        info.setUserid(userid);
        info.setPhoneNumber("13800000003");
        info.setUserSex("男");
        LoginManager.saveOrUpdate(info);
        // the English profile of an earlier test stays cached in memory: read it again (empty) from this run's DB
        EnglishManager.getUserAllInfoDB(new EnglishDBManager(AppInit.getContext()));
        new SystemDBManager(AppInit.getContext()).saveSystemValue(Backend.GSON.toJson(Backend.ok(Backend.data("static"))), 1);
        return u;
    }

    /** The user's English profile as the stand-in keeps it (what the English editors have saved). */
    static Map<String, Object> profile(Map<String, Object> u, String... fields) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("userid", u.get("userid"));
        for (int i = 0; i < fields.length; i += 2) {
            p.put(fields[i], fields[i + 1]);
        }
        return Store.insert("euser", p);
    }

    /** A work experience the user has saved. */
    static Map<String, Object> experience(Map<String, Object> u, String name, String time) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("userid", u.get("userid"));
        j.put("meetingname", name);
        j.put("category", "Automotive");
        j.put("type", "Consecutive");
        j.put("jianlitime", time);
        j.put("address", "Shanghai");
        return Store.insert("ejingli", j);
    }

    /** The stand-in's English profile of the user. */
    static Map<String, Object> stored(Map<String, Object> u) {
        return Store.find("euser", "userid", u.get("userid"));
    }

    /** The English résumé page in a plain activity (until MainActivity hosts it), once it has loaded. */
    static ActivityController<FragmentActivity> page() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ENResumeFragment()).commitNow();
        Wait.until(EnglishManager::isExists);
        Wait.until(() -> shown(c.get().findViewById(R.id.workExp_listView))
                || shown(c.get().findViewById(R.id.workExperienceNullState_ENG)));
        layout();
        return c;
    }

    /** Shows the page's index-th tab and lets it lay out. */
    static void tab(ActivityController<FragmentActivity> page, int index) {
        ((ViewPager) page.get().findViewById(R.id.viewpager)).setCurrentItem(index);
        layout();
    }

    /** Lets the screens lay out (list rows are made then). */
    static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static boolean shown(View v) {
        return v != null && v.isShown();
    }

    /** Every text the user can see in this view. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown()) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** In the option picker that is showing: picks the option with this index, then confirms. */
    static void pickOption(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.options1)).setValue(index);
        d.findViewById(R.id.btnSubmit).performClick();
    }

    /** In the time picker that is showing: sets the wheels it has (year, month, day, hour, minute), then confirms. */
    static void pickTime(int... wheels) {
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min};
        for (int i = 0; i < wheels.length; i++) {
            ((NumberPicker) d.findViewById(ids[i])).setValue(wheels[i]);
        }
        d.findViewById(R.id.btnSubmit).performClick();
    }

    /** The screen the activity (or a fragment in it) started last, opened with the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The user is back on the page from the editor: its result, if it was asked for one, then the page resumes. */
    static void back(ActivityController<FragmentActivity> page, Activity editor) {
        Intent request = shadowOf(page.get()).getNextStartedActivity();
        if (shadowOf(editor).getResultIntent() != null) {
            shadowOf(page.get()).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        }
        page.pause().resume();
        layout();
    }
}
