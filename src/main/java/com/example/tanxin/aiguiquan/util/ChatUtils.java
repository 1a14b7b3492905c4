/*
 * Maps chat SDK (EMError) login error codes to Chinese messages for the user. Codes outside the
 * seven listed fall to a generic message that appends msg; a null msg shows as the text "null".
 */
package com.example.tanxin.aiguiquan.util;

import com.hyphenate.EMError;

/**
 * 聊天服务器错误码转为提示文字
 */
public class ChatUtils {

    public static String getErrorInfo(int code, String msg) {
        switch (code) {
            case EMError.NETWORK_ERROR:
                return "网络错误，聊天服务器登录失败";
            case EMError.INVALID_USER_NAME:
                return "无效的聊天账号";
            case EMError.INVALID_PASSWORD:
                return "无效的聊天密码";
            case EMError.USER_ALREADY_LOGIN:
                return "聊天服务器已有账号登录，请先退出";
            case EMError.USER_AUTHENTICATION_FAILED:
                return "聊天账号或密码错误";
            case EMError.USER_NOT_FOUND:
                return "聊天账号不存在";
            case EMError.SERVER_NOT_REACHABLE:
                return "无法连接聊天服务器";
            default:
                return "聊天服务器登录失败：" + msg;
        }
    }
}
