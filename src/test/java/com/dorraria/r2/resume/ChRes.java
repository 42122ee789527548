package com.dorraria.r2.resume;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.fragment.CHResumeFragment;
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

/** A logged-in interpreter who has filled in the first résumé, and the user's steps through pickers. */
final class ChRes {
    private ChRes() {
    }

    /** The user as the stand-in keeps him and as the app stores him after logging in (LoginActivity). */
    static Map<String, Object> login() {
        Map<String, Object> u = Store.newUser("13800000002", "secret1");
        String userid = (String) u.get("userid");
        String[][] profile = {{"username", "小王"}, {"realusername", "王明"}, {"sex", "男"}, {"age", "1990-01-01"},
                {"worktype", "自由译者"}, {"country", "北京"}, {"othercountry", "无"}, {"type", "交传"}, {"language", "英语"},
                {"tongchuanmoney", "3000"}, {"jiaochuanmoney", "1500"}, {"education1", "本科"}, {"intime1", "2008-09"},
                {"outtime1", "2012-06"}, {"school1", "北京大学"}, {"major1", "英语"}, {"step1", "1"}, {"step2", "1"}, {"step3", "1"}};
        for (String[] f : profile) {
            u.put(f[0], f[1]);
        }
        List<Map<String, Object>> industries = new ArrayList<>();
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("id", Store.newId());
        h.put("userid", userid);
        h.put("hangye", "金融");
        industries.add(h);
        u.put("userindestry", industries);
        String token = Store.newToken(userid);
        AppInit.getContext().getSp().edit().putString("token", token).putString("userid", userid)
                .putString("phonenumber", "13800000002").putString("step2", "1").putString("step3", "1")
                .putString("isflag", "1").commit();
        UserAllInfo info = new UserAllInfo();
        info.setToken(token);
        info.setUserid(userid);
        info.setPhoneNumber("13800000002");
        info.setUserPhoneNumber("13800000002");
        info.setUserName("小王");
        info.setRealusername("王明");
        info.setUserSex("男");
        info.setUserAge("1990-01-01");
        info.setWorkType("自由译者");
        info.setUserPlace("北京");
        info.setUserOverseas("无");
        info.setInterpretType("交传");
        info.setLanguages("英语");
        info.setIndustry("金融");
        info.setTongchuanmoney("3000");
        info.setJiaochuanmoney("1500");
        info.setEducation1("本科");
        info.setInTime1("2008-09");
        info.setOutTime1("2012-06");
        info.setSchool1("北京大学");
        info.setMajor1("英语");
        info.setStep1("1");
        info.setStep2("1");
        info.setStep3("1");
        LoginManager.saveOrUpdate(info);
        new SystemDBManager(AppInit.getContext()).saveSystemValue(Backend.GSON.toJson(Backend.ok(Backend.data("static"))), 1);
        return u;
    }

    /** In the option picker that is showing: picks the option with this index, then confirms. */
    static void pickOption(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.options1)).setValue(index);
        d.findViewById(R.id.btnSubmit).performClick();
    }

    /** In the year-month picker that is showing: sets year and month, then confirms. */
    static void pickMonth(int year, int month) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.year)).setValue(year);
        ((NumberPicker) d.findViewById(R.id.month)).setValue(month);
        d.findViewById(R.id.btnSubmit).performClick();
    }

    /** A confirmed schedule of the user, as the calendar keeps it (it counts as work experience). */
    static Map<String, Object> confirmedSchedule(Map<String, Object> u, String name, String start) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userid", u.get("userid"));
        r.put("istransn", "0");
        r.put("state", "3");
        r.put("meetingname", name);
        r.put("meetingstarttime", start + " 09:00");
        r.put("meetingendtime", start + " 17:00");
        r.put("category", "金融");
        r.put("type", "同传");
        r.put("address", "上海");
        return Store.insert("richeng", r);
    }

    /** The Chinese résumé page in a plain activity (ResumeFragment hosts it in the app), once loaded. */
    static ActivityController<FragmentActivity> page() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CHResumeFragment()).commitNow();
        layout();
        Wait.until(() -> !c.get().getSupportFragmentManager().getFragments().isEmpty()
                && ((ListView) c.get().findViewById(R.id.workExp_listView)).getCount() > 1
                || c.get().findViewById(R.id.workExperienceNullState_CH).isShown());
        layout();
        return c;
    }

    /** Lets the screens lay out (list rows and pager pages are made then). */
    static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Every text the user can see in this view. */
    static String texts(View v) {
        if (v == null || !v.isShown()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static Intent lastRequest;

    /** The screen the activity started last, opened with the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        lastRequest = intent;
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the result the editor finished with back to the screen that started it for a result. */
    static void returnResult(Activity from, Activity editor) {
        shadowOf(from).receiveResult(lastRequest, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
