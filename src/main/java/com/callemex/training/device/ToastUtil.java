/*
 * Shows a toast at once; duration is passed through, as Toast.LENGTH_SHORT or LENGTH_LONG.
 */
package com.callemex.training.device;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class ToastUtil {

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
