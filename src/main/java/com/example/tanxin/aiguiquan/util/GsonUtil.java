/*
 * Wraps one shared Gson instance for object-to-JSON and JSON-to-object conversion; a Gson instance
 * can be reused across threads.
 */
package com.example.tanxin.aiguiquan.util;

import com.google.gson.Gson;

/**
 * Gson 工具
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
