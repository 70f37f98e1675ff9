/*
 * Static app-wide helpers: a debounce for double taps, a version-check trigger, toasts shown on
 * the application context, and a dialog offering the download page.
 */
package com.callemex.training.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.callemex.training.app.RTApplication;
import com.callemex.training.util.abs.CheckVersionTask;

/**
 * 常用工具
 */
public class Utils {

    /** 下载新版本的地址 */
    public static final String DOWNLOAD_URL = "http://fir.im/your-app-id";
    /**
     * Shared by every caller of isFastClick, so a tap anywhere counts against the next one.
     */
    private static long lastClickTime = 0;

    /** 防止连续点击: 500毫秒内的第二次点击返回 true */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        // Rejected taps do not move the window: taps at 1000, 1300 and 1600 ms give false, true,
        // false.
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** 检查版本更新 (the task only queues a request) */
    public static void runVersionCheck(CheckVersionTask task) {
        task.run();
    }

    public static void showToast(String msg, int duration) {
        // The application context lets this run without an Activity.
        Toast.makeText(RTApplication.getAppContext(), msg, duration).show();
    }

    /** 提示有新版本 */
    public static void showUpdatePopup(final Activity activity, View parent) {
        // The parent view is not used; the dialog attaches to the activity.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("有新的版本可以更新，是否现在下载？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the download address to whichever app handles ACTION_VIEW for it,
                        // usually a browser.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DOWNLOAD_URL)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
