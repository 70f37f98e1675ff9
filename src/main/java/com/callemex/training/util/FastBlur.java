/*
 * Captures the current window into a bitmap and blurs a bitmap cheaply. blur first shrinks the
 * image, then runs a horizontal box-blur pass and a vertical one over its pixel array, with the
 * radius shrunk by the same factor.
 */
package com.callemex.training.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截屏与模糊（弹出面板的背景）
 */
public class FastBlur {

    /** 截取当前界面 */
    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Before layout the decor view can measure 0, and a bitmap needs at least 1×1.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Shrinks the bitmap by downscale, then box-blurs it with the radius scaled down likewise.
     * canReuse: the source bitmap may be recycled.
     */
    public static Bitmap blur(Bitmap source, int radius, int downscale, boolean canReuse) {
        // Example: 1080×1920 with downscale 8 gives 135×240; radius 20 then becomes r = 2.
        int w = Math.max(1, source.getWidth() / Math.max(1, downscale));
        int h = Math.max(1, source.getHeight() / Math.max(1, downscale));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true);
        // The source is recycled only when scaling made a new bitmap, since createScaledBitmap can
        // return the source itself.
        if (canReuse && bitmap != source) {
            source.recycle();
        }
        // setPixels needs a mutable bitmap, so an immutable result is copied first.
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        int r = Math.max(1, radius / Math.max(1, downscale));
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Horizontal pass from pix into tmp, then vertical pass from tmp back into pix; together
        // they make a square box blur.
        boxBlur(pix, tmp, w, h, r, true);
        boxBlur(tmp, pix, w, h, r, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One pass of a box blur along rows (horizontal) or columns. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n is smaller there and border pixels
                // average fewer neighbours instead of being darkened.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel, alpha included, is averaged on its own; integer division drops the
                // remainder.
                int value = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = value;
                } else {
                    out[i * w + line] = value;
                }
            }
        }
    }
}
