/*
 * Shows a toast in one of four kinds; errors stay up for the long duration, while warnings, info
 * and successes use the short one. All four go through one private helper.
 */
package com.example.tanxin.aiguiquan.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示: 错误, 警告, 信息, 成功
 */
public class ToastUtil {

    public static void showErrorToast(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void showWarningToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showinfoToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String message, int duration) {
        // Any Context works here, because only its application context is passed to the toast.
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }
}
