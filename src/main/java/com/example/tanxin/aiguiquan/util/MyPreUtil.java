/*
 * Typed getters and setters for the login session and profile fields. Each one maps a fixed key in
 * the preference file named by FILE and delegates to PreferencesUtil using the static context.
 * Unset values read as "", false or 0, so a missing entry cannot be told apart from an empty or
 * default one. Writes use apply, yet the next read in the same process already sees them.
 */
package com.example.tanxin.aiguiquan.util;

import android.content.Context;

/**
 * 登录状态与用户信息, 存在 "AiGuiQuan" 文件中, 与 PreferencesUtil 读写同一批键
 */
public class MyPreUtil {

    /**
     * Preference file name; any direct PreferencesUtil call must pass this same name to see these
     * values.
     */
    public static final String FILE = "AiGuiQuan";

    /** 在 Application 中初始化 */
    public static Context mContext;

    /**
     * Returns "" when no token has been saved; LoginUtils writes it after each successful login.
     */
    public static String getToken() {
        return PreferencesUtil.getString(mContext, FILE, "token");
    }

    public static void setToken(String value) {
        PreferencesUtil.putString(mContext, FILE, "token", value);
    }

    /**
     * The key is "phone", so code reading the raw preference must use that name rather than
     * "account".
     */
    public static String getAccount() {
        return PreferencesUtil.getString(mContext, FILE, "phone");
    }

    public static void setAccount(String value) {
        PreferencesUtil.putString(mContext, FILE, "phone", value);
    }

    /**
     * Stored under the key "psd".
     */
    public static String getPassword() {
        return PreferencesUtil.getString(mContext, FILE, "psd");
    }

    public static void setPassword(String value) {
        PreferencesUtil.putString(mContext, FILE, "psd", value);
    }

    public static String getMemberId() {
        return PreferencesUtil.getString(mContext, FILE, "memberId");
    }

    public static void setMemberId(String value) {
        PreferencesUtil.putString(mContext, FILE, "memberId", value);
    }

    /**
     * Reads false both after logging out and when the flag was never written, as do the other
     * boolean flags below.
     */
    public static boolean getIsLogin() {
        return PreferencesUtil.getBoolean(mContext, FILE, "isLogin");
    }

    public static void setIsLogin(boolean value) {
        PreferencesUtil.putBoolean(mContext, FILE, "isLogin", value);
    }

    public static boolean getIsGetRec() {
        return PreferencesUtil.getBoolean(mContext, FILE, "isGetRec");
    }

    public static void setIsGetRec(boolean value) {
        PreferencesUtil.putBoolean(mContext, FILE, "isGetRec", value);
    }

    public static boolean getIsNotice() {
        return PreferencesUtil.getBoolean(mContext, FILE, "isNotice");
    }

    public static void setIsNotice(boolean value) {
        PreferencesUtil.putBoolean(mContext, FILE, "isNotice", value);
    }

    public static boolean getIsAttess() {
        return PreferencesUtil.getBoolean(mContext, FILE, "isAttess");
    }

    public static void setIsAttess(boolean value) {
        PreferencesUtil.putBoolean(mContext, FILE, "isAttess", value);
    }

    /**
     * Returns 0 when unset; the stored numbers are whatever callers wrote.
     */
    public static int getEnteAuthStatus() {
        return PreferencesUtil.getInt(mContext, FILE, "enteAuthStatus");
    }

    /**
     * Written with putInt through PreferencesUtil.putIng, so getEnteAuthStatus reads it back with
     * getInt; writing another type under the same key would make that read throw
     * ClassCastException.
     */
    public static void setEnteAuthStatus(int value) {
        PreferencesUtil.putIng(mContext, FILE, "enteAuthStatus", value);
    }

    public static int getPersonAuthStatus() {
        return PreferencesUtil.getInt(mContext, FILE, "personAuthStatus");
    }

    public static void setPersonAuthStatus(int value) {
        PreferencesUtil.putIng(mContext, FILE, "personAuthStatus", value);
    }

    /**
     * Stored under "enterpriseName"; it can be read with PreferencesUtil.getString and FILE.
     */
    public static void setEnterpriseName(String value) {
        PreferencesUtil.putString(mContext, FILE, "enterpriseName", value);
    }

    public static String getNickName() {
        return PreferencesUtil.getString(mContext, FILE, "nickName");
    }

    public static void setNickName(String value) {
        PreferencesUtil.putString(mContext, FILE, "nickName", value);
    }

    /**
     * Stored under the key "imghead".
     */
    public static String getimghead() {
        return PreferencesUtil.getString(mContext, FILE, "imghead");
    }

    public static void setimghead(String value) {
        PreferencesUtil.putString(mContext, FILE, "imghead", value);
    }

    /**
     * Stored under the key "aiGuiQuanId"; reads "" until set.
     */
    public static String getAiGuiQuanId() {
        return PreferencesUtil.getString(mContext, FILE, "aiGuiQuanId");
    }

    public static void setAiGuiQuanId(String value) {
        PreferencesUtil.putString(mContext, FILE, "aiGuiQuanId", value);
    }
}
