package com.example.tanxin.aiguiquan.util.RSA;

import android.util.Base64;

/**
 * Base64 编解码 (单行, 不换行), 用于传输 RSA 加密后的密码
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
