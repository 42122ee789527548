package com.dorraria.r2.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.Wait;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.utils.AppInit;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import r2stub.Backend;
import r2stub.Store;

/** A logged-in interpreter with confirmed schedules (his work experience), and the user's steps. */
final class Sh {
    private Sh() {
    }

    /** The user as the stand-in keeps him and as the app stores him after logging in, with the option lists. */
    static Map<String, Object> login() {
        Map<String, Object> u = Store.newUser("13800000009", "secret1");
        String userid = (String) u.get("userid");
        u.put("username", "小王");
        String token = Store.newToken(userid);
        AppInit.getContext().getSp().edit().putString("token", token).putString("userid", userid)
                .putString("phonenumber", "13800000009").putString("isflag", "1").commit();
        UserAllInfo info = new UserAllInfo();
        info.setToken(token);
        info.setUserid(userid);
        info.setPhoneNumber("13800000009");
        info.setUserName("小王");
        LoginManager.saveOrUpdate(info);
        new SystemDBManager(AppInit.getContext()).saveSystemValue(Backend.GSON.toJson(Backend.ok(Backend.data("static"))), 1);
        return u;
    }

    /** A confirmed schedule of the user: a work experience of the Chinese résumé. */
    static void experience(Map<String, Object> u, String name, String start, String category) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userid", u.get("userid"));
        r.put("istransn", "0");
        r.put("state", "3");
        r.put("meetingname", name);
        r.put("meetingstarttime", start);
        r.put("meetingendtime", start);
        r.put("category", category);
        r.put("type", "交传");
        r.put("address", "北京");
        Store.insert("richeng", r);
    }

    /** The screen the activity has started (once the stand-in's answer has come), opened with the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** The intent the activity has started the screen with (others it started, e.g. permission requests, are passed over). */
    static Intent started(Activity from, Class<?> cls) {
        Intent[] found = new Intent[1];
        Wait.until(() -> (found[0] = take(from, cls)) != null);
        return found[0];
    }

    /** Whether the activity has started the screen (by now). */
    static boolean hasStarted(Activity from, Class<?> cls) {
        return take(from, cls) != null;
    }

    private static Intent take(Activity from, Class<?> cls) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Lets the screen lay out (list rows are made then). */
    static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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

    /** What a browser opening the shared link gets. */
    static String open(String link) throws Exception {
        try (InputStream in = new URL(link).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The user's choice as the stand-in keeps it (order or black) for the Chinese résumé. */
    @SuppressWarnings("unchecked")
    static List<String> chosen(Map<String, Object> u, String which) {
        for (Map<String, Object> c : Store.where("sharecategory", "userid", u.get("userid"))) {
            if ("CH".equals(c.get("type"))) {
                return (List<String>) c.get(which);
            }
        }
        return null;
    }
}
