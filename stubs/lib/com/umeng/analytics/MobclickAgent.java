// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent. com.umeng.analytics:analytics 6.0.1
// is served, but it can route its reports through a fixed private proxy address, so it is not used:
// nothing is reported; calls are accepted and the signed-in profile is kept.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static volatile String profile;

    public static void onProfileSignIn(String id) {
        profile = id;
    }

    public static void onProfileSignOff() {
        profile = null;
    }

    /** Stand-in only: the id last passed to onProfileSignIn (null after onProfileSignOff). */
    public static String getProfile() {
        return profile;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void setDebugMode(boolean debug) {
    }
}
