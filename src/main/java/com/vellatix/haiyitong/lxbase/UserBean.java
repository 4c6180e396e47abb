/*
 * Caches the logged-in user's identity for the whole process, loaded lazily from preferences.
 * getInstance reads USERTYPE and MEMBERID on its first call and keeps the result. cleanInfo drops
 * the cache, so the next getInstance reads the preferences again.
 */
package com.vellatix.haiyitong.lxbase;

import android.content.Context;

import com.vellatix.haiyitong.util.Pref;

import java.io.Serializable;

public class UserBean implements Serializable {

    private static UserBean userBean = null;

    public String userType;// 成员类型

    public String memberId;// 成员ID

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    private UserBean() {
    }

    public static UserBean getInstance(Context context) {
        if (userBean == null) {
            // When either key is missing the result is null and nothing is cached, so each call
            // reads the preferences again until both keys exist.
            userBean = getUserInfo(context);
        }
        return userBean;
    }

    private static UserBean getUserInfo(Context context) {
        UserBean userbean = null;
        String userType = Pref.getString(context, "USERTYPE", null);
        String memberId = Pref.getString(context, "MEMBERID", null);
        if (memberId != null && userType != null) {
            userbean = new UserBean();
            userbean.setMemberId(memberId);
            userbean.setUserType(userType);
        }
        return userbean;
    }

    public static void cleanInfo() {
        // Only the in-memory copy is cleared; the stored preference values stay.
        userBean = null;
    }
}
