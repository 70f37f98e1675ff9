package com.callemex.training.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.callemex.training.util.PreferenceUtil;

import java.util.Random;

/**
 * 设备信息
 */
public class DeviceInfo {

    private static String deviceId = null;

    /**
     * Stable device id (ANDROID_ID, else a random id kept in the preferences). It is part of the
     * 3DES key and of the deviceUid header, so it must not change.
     */
    public static synchronized String getDeviceId(Context context) {
        if (deviceId == null) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = PreferenceUtil.getStringValue(context, "device_id");
                if (TextUtils.isEmpty(id)) {
                    id = Long.toHexString(new Random().nextLong() | 0x1000000000000000L);
                    PreferenceUtil.putStringValue(context, "device_id", id);
                }
            }
            deviceId = id;
        }
        return deviceId;
    }

    /** 硬件序列号 */
    @SuppressWarnings("deprecation")
    public static String getSerial() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    /** 屏幕宽高 {width, height}，单位px */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** 是否平板 */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
