/*
 * Keeps one process-wide cached UserAllInfo in a static field. It loads that object from
 * user_login through a fresh LoginDBManager on first request and refreshes it after each save or
 * update. Every method that touches the cache is static synchronized, so they share the class lock
 * and do not interleave. deleteUserInfo empties the table and drops the cache.
 */
package com.dorraria.r2.DB;

import android.content.Context;
import android.util.Log;

import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.utils.AppInit;

public final class LoginManager {

    /**
     * Null until first loaded, after deleteUserInfo, or after a read fails in getUserAllInfoDB.
     */
    private static UserAllInfo userAllInfo;

    private LoginManager() {
    }

    public static UserAllInfo getUserAllInfo() {
        return getUserAllInfo(AppInit.getContext());
    }

    /**
     * Reads the database only while the cache is null; later calls return the same object without
     * re-reading, even if the table was changed directly through a LoginDBManager.
     */
    public synchronized static UserAllInfo getUserAllInfo(Context mContext) {
        if (null == userAllInfo) {
            userAllInfo = getUserAllInfoDB(new LoginDBManager(mContext));
        }
        return userAllInfo;
    }

    /**
     * 存储账号信息
     */
    public synchronized static void saveOrUpdate(UserAllInfo result) {
        LoginDBManager mUserAllInfoDBManager = new LoginDBManager(AppInit.getContext());
        mUserAllInfoDBManager.saveLogin(result);
        // Re-reads the table before closeDB so the cache reflects the row just inserted.
        getUserAllInfoDB(mUserAllInfoDBManager);
        mUserAllInfoDBManager.closeDB();
    }

    /**
     * 修改UserAllInfo本地数据
     * 单用户
     *
     * @param result
     */
    public synchronized static void modifyUserAllInfo(UserAllInfo result) {
        LoginDBManager mUserAllInfoDBManager = new LoginDBManager(AppInit.getContext());
        mUserAllInfoDBManager.UpdateLogin(result);
        getUserAllInfoDB(mUserAllInfoDBManager);
    }

    /**
     * 判断是否有记录存在
     */
    public synchronized static boolean isExists() {
        LoginDBManager mUserAllInfoDBManager = new LoginDBManager(AppInit.getContext());
        return mUserAllInfoDBManager.isExists();
    }

    /**
     * 删除用户信息
     */
    public synchronized static void deleteUserInfo( ) {
        LoginDBManager mLoginDBManager = new LoginDBManager(AppInit.getContext());
        Log.v("zoulema-----","走了");
        // The cached userAllInfo is cleared here, so the next getUserAllInfo call reads the
        // database again.
        mLoginDBManager.deleteLoginInfo();
        userAllInfo = null;
    }

    public synchronized static UserAllInfo getUserAllInfoDB(LoginDBManager LoginDBManager) {
        try {
            if (userAllInfo == null) {
                userAllInfo = LoginDBManager.getUserAllInfo();
            } else {
                // Passes the freshly read record to setUserAllInfo on the cached object instead of
                // replacing it, so references already handed out keep pointing at the cached
                // instance.
                userAllInfo.setUserAllInfo(LoginDBManager.getUserAllInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading resets the cache to null, so the next getUserAllInfo call
            // goes back to the database.
            userAllInfo = null;
        }
        return userAllInfo;
    }


}
