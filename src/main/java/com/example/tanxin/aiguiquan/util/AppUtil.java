/*
 * Reads the app's display label and versionName from PackageManager for the running package.
 */
package com.example.tanxin.aiguiquan.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用名称与版本
 */
public class AppUtil {

    public static String AppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
