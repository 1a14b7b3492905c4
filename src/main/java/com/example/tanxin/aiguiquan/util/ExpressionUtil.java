/*
 * Validates mobile numbers and email addresses with regular expressions, and turns HTML into plain
 * text; each method returns false or "" on null input instead of throwing.
 */
package com.example.tanxin.aiguiquan.util;

import java.util.regex.Pattern;

/**
 * 正则校验与文本处理
 */
public class ExpressionUtil {

    /** 1 开头的 11 位手机号 */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /** 去掉 html 标签与实体, 保留文字 */
    public static String filterHtml(String html) {
        if (html == null) {
            return "";
        }
        // Line breaks become newlines before the catch-all tag strip, or they would vanish with
        // the other tags; &amp; is decoded last so "&amp;lt;" stays "&lt;" instead of turning into
        // "<".
        return html.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim();
    }
}
