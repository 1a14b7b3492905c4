package com.example.tanxin.aiguiquan.util;

/**
 * 颜色计算: 拆出 0xRRGGBB 的三色值, 两个颜色之间按比例取中间色 (模卡自定义边框)
 */
public class ColorsUtils {

    public static int getRed(int color) {
        return (color >> 16) & 0xFF;
    }

    public static int getGreen(int color) {
        return (color >> 8) & 0xFF;
    }

    public static int getBule(int color) {
        return color & 0xFF;
    }

    /** value 在 start..end 之间的比例 (0..1) */
    public static float getRatio(int start, int end, int value) {
        if (end == start) {
            return 0f;
        }
        float ratio = (float) (value - start) / (end - start);
        return Math.max(0f, Math.min(1f, ratio));
    }

    /** start 到 end 之间按比例取的值 */
    public static float getMidValue(int start, int end, float ratio) {
        return start + (end - start) * ratio;
    }

    /** 十六进制分量补足两位, 如 "a" -> "0a" */
    public static String padHex(String hex) {
        return hex.length() < 2 ? "0" + hex : hex;
    }
}
