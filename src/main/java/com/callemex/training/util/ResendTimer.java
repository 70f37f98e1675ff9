/*
 * Countdown that keeps a TextView disabled and shows the whole seconds left on each tick. When the
 * countdown finishes or is cancelled through cancelAndRestore, it puts back a string resource and
 * re-enables the view.
 */
package com.callemex.training.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码重发倒计时: 显示剩余秒数，结束后恢复原文字
 */
public class ResendTimer extends CountDownTimer {
    private TextView textView;
    private int restoreTextRes;

    /**
     * The view is held for the timer's lifetime, and each callback writes to it.
     */
    public ResendTimer(long millisInFuture, long countDownInterval, TextView textView, int restoreTextRes) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.restoreTextRes = restoreTextRes;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setEnabled(false);
        // Integer division truncates, so 59999 ms left shows "59秒".
        textView.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        restore();
    }

    /**
     * Stops further ticks before restoring, so a late onTick cannot disable the view again.
     */
    public void cancelAndRestore() {
        cancel();
        restore();
    }

    private void restore() {
        textView.setText(restoreTextRes);
        textView.setEnabled(true);
        textView.setClickable(true);
    }
}
