/*
 * Looks up colour state lists and drawables by resource id through the application context, so
 * callers need no Context; these deprecated calls resolve without a theme.
 */
package com.callemex.training.device;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.callemex.training.app.RTApplication;

/**
 * 通过应用上下文取资源
 */
public class ResourceHelper {

    @SuppressWarnings("deprecation")
    public static ColorStateList getColorStateList(int resId) {
        return RTApplication.getAppContext().getResources().getColorStateList(resId);
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(int resId) {
        return RTApplication.getAppContext().getResources().getDrawable(resId);
    }
}
