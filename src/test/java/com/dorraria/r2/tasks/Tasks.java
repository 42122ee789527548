package com.dorraria.r2.tasks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.utils.AppInit;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import r2stub.Store;

/** A logged-in interpreter, the operator's tasks (tasks.json) and the user's steps between screens. */
final class Tasks {
    /** 国际金融论坛: open, of customer 9001, 同传, 1 day + 1 half day. */
    static final String FORUM = "501";
    /** 医疗器械展陪同: open, of the platform, 交传, 2 days, no half day. */
    static final String FAIR = "502";
    /** 汽车零部件商务洽谈: closed, of customer 9002. */
    static final String TALKS = "503";

    private Tasks() {
    }

    /**
     * Logs in as LoginActivity does: a step of the résumé not done is stored as "0". Rates 同传 3000,
     * 交传 1500, half-day share 0.5. Returns the userid.
     */
    static String login(String step2, String step3) {
        Map<String, Object> u = Store.newUser("13800000009", "secret1");
        String userid = (String) u.get("userid");
        u.put("username", "小李");
        u.put("step1", "1");
        u.put("step2", step2);
        u.put("step3", step3);
        u.put("tongchuanmoney", "3000");
        u.put("jiaochuanmoney", "1500");
        u.put("percent", "0.5");
        String token = Store.newToken(userid);
        AppInit.getContext().getSp().edit().putString("token", token).putString("userid", userid)
                .putString("step2", step2).putString("step3", step3).putString("isflag", "1").commit();
        UserAllInfo info = new UserAllInfo();
        info.setToken(token);
        info.setUserid(userid);
        info.setPhoneNumber("13800000009");
        info.setUserName("小李");
        info.setStep1("1");
        info.setStep2(step2);
        info.setStep3(step3);
        info.setTongchuanmoney("3000");
        info.setJiaochuanmoney("1500");
        info.setPercent("0.5");
        LoginManager.saveOrUpdate(info);
        // the user the app keeps in memory takes no percent from the saved one (UserAllInfo.setUserAllInfo)
        LoginManager.getUserAllInfo().setPercent("0.5");
        return userid;
    }

    /** The found feed's notice of the task (the post JoinDetailsActivity is opened with). */
    static String postOf(String taskId) {
        return String.valueOf(Store.where("faxian", "transnworkid", taskId).get(0).get("id"));
    }

    /** A sign-up of the user as the stand-in keeps it: a schedule with the task's fields. */
    static Map<String, Object> signedUp(String userid, String taskId, String state, String start) {
        Map<String, Object> task = Store.find("transnwork", "id", taskId);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userid", userid);
        r.put("istransn", task.get("istransn"));
        r.put("state", state);
        for (String f : new String[] {"meetingname", "language", "category", "type", "meetingfrom", "address"}) {
            r.put(f, task.get(f));
        }
        r.put("meetingstarttime", start);
        r.put("meetingendtime", start);
        r.put("money", "3000");
        r.put("evalutestate", "0");
        r.put("customeruserid", task.get("userid"));
        r.put("transnworkid", taskId);
        r.put("rows", new ArrayList<>());
        return Store.insert("richeng", r);
    }

    /** Another translator (with the name the customer's evaluations show). */
    static String translator(String name) {
        Map<String, Object> u = Store.newUser("1390000" + Store.newId(), "secret1");
        u.put("username", name);
        return (String) u.get("userid");
    }

    /** A translator's evaluation of the customer of a task, as the stand-in keeps it (logistics 5 stars). */
    static void evaluation(String userid, String taskId, int information, int reward, String other, String isshow) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("userid", userid);
        e.put("customerId", Store.find("transnwork", "id", taskId).get("userid"));
        e.put("transworkId", taskId);
        e.put("information", information);
        e.put("reward", reward);
        e.put("logistics", 5);
        e.put("other", other);
        e.put("isshow", isshow);
        e.put("time", System.currentTimeMillis());
        Store.insert("customerevaluate", e);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next screen the activity started (not the storage permission request BaseActivity makes), or null. */
    static Intent started(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The next screen the activity started, opened with the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = started(from);
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
