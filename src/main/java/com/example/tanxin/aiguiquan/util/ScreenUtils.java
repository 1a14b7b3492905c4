/*
 * Converts dp to pixels with the screen density, rounding to the nearest pixel; e.g. 3 dp at
 * density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.example.tanxin.aiguiquan.util;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtils {

    public static int dpToPixel(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
