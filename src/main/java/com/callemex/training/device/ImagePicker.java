/*
 * Static helpers that check the external storage state, start the system crop activity, open
 * wireless settings and compare the server's version text with the installed versionName. The
 * version check splits both strings on dots and compares them part by part as integers.
 */
package com.callemex.training.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 图片裁剪、SD卡、网络设置和版本比较
 */
public class ImagePicker {

    /** Request code of the crop; CameraActivity reads its "data" bitmap. */
    public static final int CROP_REQUEST_CODE = 100;

    /** SD卡是否可用 */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 裁剪图片，结果以 requestCode 100 返回 "data" 位图 */
    public static void cropImage(Uri uri, Activity activity) {
        // Asks for a square 200 by 200 crop whose bitmap comes back in the result extras.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    /** 打开网络设置 */
    public static void openNetworkSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /** True when the installed versionName is not older than the server's version. */
    public static boolean isLatestVersion(String serverVersion, Context context) {
        // An empty server version, or package info that cannot be read, counts as up to date.
        if (TextUtils.isEmpty(serverVersion)) {
            return true;
        }
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
        return compareVersions(serverVersion.trim(), installed == null ? "" : installed.trim()) <= 0;
    }

    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Missing parts count as 0, so "2.0" equals "2.0.0"; "1.10" is newer than "1.9" because 10
        // > 9.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? toInt(pa[i]) : 0;
            int vb = i < pb.length ? toInt(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            // Non-digits are stripped, so "3beta" reads as 3; an empty result, or one too large
            // for int, throws and counts as 0.
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
