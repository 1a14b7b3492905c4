/*
 * Thin static wrapper over Context.getSharedPreferences in private mode. Every read looks up the
 * named file and returns "", false or 0 for a missing key, and every write stores one key with
 * apply. cleandata removes all keys of a file in one edit.
 */
package com.example.tanxin.aiguiquan.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写, 文件名由调用者给出 (本应用为 "AiGuiQuan", 与 MyPreUtil 同一文件)
 */
public class PreferencesUtil {

    private static SharedPreferences get(Context context, String file) {
        // The platform caches SharedPreferences per file name, so repeated lookups return the same
        // object instead of rereading the file.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * The "" default also comes back when an empty string was stored.
     */
    public static String getString(Context context, String file, String key) {
        return get(context, file).getString(key, "");
    }

    public static boolean getBoolean(Context context, String file, String key) {
        return get(context, file).getBoolean(key, false);
    }

    public static int getInt(Context context, String file, String key) {
        return get(context, file).getInt(key, 0);
    }

    /**
     * apply updates memory at once and writes to disk in the background.
     */
    public static void putString(Context context, String file, String key, String value) {
        get(context, file).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        get(context, file).edit().putBoolean(key, value).apply();
    }

    public static void putIng(Context context, String file, String key, int value) {
        get(context, file).edit().putInt(key, value).apply();
    }

    /**
     * Called with MyPreUtil.FILE, this erases the session and profile keys together.
     */
    public static void cleandata(Context context, String file) {
        get(context, file).edit().clear().apply();
    }
}
