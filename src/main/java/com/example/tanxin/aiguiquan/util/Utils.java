package com.example.tanxin.aiguiquan.util;

import android.content.Context;

/**
 * 杂项工具
 */
public class Utils {

    /** 屏幕宽度 (px) */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
