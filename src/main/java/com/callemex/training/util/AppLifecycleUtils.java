/*
 * Wraps JPush calls: it sets the push alias, and it turns push off or back on depending on a
 * stored Wi-Fi-only switch and the current network.
 */
package com.callemex.training.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送的别名和开关
 */
public class AppLifecycleUtils {

    /** 推送别名 = 用户id; "" 清除 */
    public static void setPushAlias(Context context, String alias) {
        // A null alias is passed as the empty alias; the last argument null means no result
        // callback.
        JPushInterface.setAlias(context, alias == null ? "" : alias, null);
    }

    /** With the "Wi-Fi notification" switch on, push runs only on Wi-Fi; otherwise always. */
    public static void refreshPushState(Context context) {
        boolean wifiOnly = PreferenceUtil.getBooleanValue(context, "WIFINOTI_STRING");
        // With the switch on and mobile data active, push is stopped; with it on and Wi-Fi
        // connected, or with it off, push is resumed.
        if (wifiOnly && !isWifi(context)) {
            JPushInterface.stopPush(context);
        } else {
            JPushInterface.resumePush(context);
        }
    }

    @SuppressWarnings("deprecation")
    private static boolean isWifi(Context context) {
        // A missing connectivity service or no active network counts as not Wi-Fi, so push stops
        // when the switch is on.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
