/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 32-character lowercase hex form.
 */
package com.example.tanxin.aiguiquan.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要 (32 位小写十六进制), 聊天服务器的密码用它
 */
public class MD5Util {

    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps signed bytes to 0-255, so -1 prints as "ff" rather than a
                // sign-extended value; %02x keeps leading zeros, e.g. 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
