/*
 * Creates a user in Store and records the login in the app the way a real login would, in
 * SharedPreferences and in LoginManager's user record. It returns the Store map, so tests can
 * watch what the backend later writes into it.
 */
package com.dorraria.r2.me;

import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.utils.AppInit;

import java.util.Map;

import r2stub.Store;

/** A logged-in user of the stand-in, stored in the app as LoginActivity stores it. */
final class Me {
    /**
     * The password shared by every user made here. AccountTest compares against it to check that a
     * failed change left it alone.
     */
    static final String PASSWD = "secret1";

    private Me() {
    }

    static Map<String, Object> login(String phone) {
        Map<String, Object> u = Store.newUser(phone, PASSWD);
        u.put("username", "小王");
        String token = Store.newToken((String) u.get("userid"));
        // commit writes synchronously, so screens built right after this call already read the
        // token, id, number and isflag.
        AppInit.getContext().getSp().edit().putString("token", token).putString("userid", (String) u.get("userid"))
                .putString("phonenumber", phone).putString("isflag", "1").commit();
        UserAllInfo info = new UserAllInfo();
        info.setToken(token);
        info.setUserid((String) u.get("userid"));
        info.setPhoneNumber(phone);
        info.setUserName("小王");
        // Users start unverified. AccountTest expects "1" after a certification code is entered.
        info.setIsVuser("0");
        // Updates the local record if one already exists, and saves a new one otherwise.
        if (LoginManager.isExists()) {
            LoginManager.modifyUserAllInfo(info);
        } else {
            LoginManager.saveOrUpdate(info);
        }
        return u;
    }
}
