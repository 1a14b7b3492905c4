/*
 * Reports whether an active network connection exists by asking ConnectivityManager through the
 * context stored in MyPreUtil; it checks connection state only and sends no ping.
 */
package com.example.tanxin.aiguiquan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络是否可用
 */
public class NetUtil {

    public static boolean isAvailableByPing() {
        ConnectivityManager manager = (ConnectivityManager) MyPreUtil.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
