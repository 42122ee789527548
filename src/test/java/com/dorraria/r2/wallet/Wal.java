package com.dorraria.r2.wallet;

import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.utils.AppInit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import r2stub.Store;

/** A logged-in user and what the stand-in keeps of his schedules and points (WalletApi's records). */
final class Wal {
    private Wal() {
    }

    /** Logs in as LoginActivity does (preferences and the stored account); returns the userid. */
    static String login() {
        String userid = (String) Store.newUser("13800000001", "secret1").get("userid");
        String token = Store.newToken(userid);
        AppInit.getContext().getSp().edit().putString("token", token).putString("userid", userid)
                .putString("isflag", "1").commit();
        UserAllInfo info = new UserAllInfo();
        info.setToken(token);
        info.setUserid(userid);
        info.setPhoneNumber("13800000001");
        info.setIsVuser("0");
        if (LoginManager.isExists()) {
            LoginManager.modifyUserAllInfo(info);
        } else {
            LoginManager.saveOrUpdate(info);
        }
        return userid;
    }

    /** A confirmed schedule with its pay, as the schedule screens leave it; moneyflag "1" = paid. */
    static Map<String, Object> schedule(String userid, String name, String from, String start, String money,
            String moneyflag) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userid", userid);
        r.put("istransn", "0");
        r.put("state", "3");
        r.put("meetingname", name);
        r.put("meetingfrom", from);
        r.put("meetingstarttime", start);
        r.put("meetingendtime", start);
        r.put("money", money);
        r.put("moneyflag", moneyflag);
        r.put("rows", new ArrayList<>());
        return Store.insert("richeng", r);
    }

    /** Points earned (a sign-in or a task) at a time "yyyy-MM-dd HH:mm". */
    static void earned(String userid, String type, String name, int points, String time) {
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("userid", userid);
        h.put("type", type);
        h.put("name", name);
        h.put("points", String.valueOf(points));
        h.put("day", time.substring(0, 10));
        h.put("time", millis(time));
        Store.insert("scorehistory", h);
    }

    /** An exchange in the shop at a time "yyyy-MM-dd HH:mm". */
    static void exchanged(String userid, String name, int points, String time) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("userid", userid);
        o.put("pid", "1");
        o.put("name", name);
        o.put("points", String.valueOf(points));
        o.put("telphone", "13800000002");
        o.put("time", millis(time));
        Store.insert("scoreorder", o);
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
