/*
 * Counts down the certification test: each tick writes the time left as mm:ss into a text view and
 * stores it for getRemainingMillis. When time runs out it shows 00:00 and, if the owning activity
 * is a PositionCertTestActivity that is not finishing, submits its answers with saveAnswers(true).
 */
package com.callemex.training.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.callemex.training.ui.activity.PositionCertTestActivity;

/**
 * 考试倒计时: 剩余时间 mm:ss 显示在标题上，时间到时交卷
 */
public class CertTestTimer extends CountDownTimer {
    private Activity activity;
    private TextView textView;
    private int finishTextRes;
    /**
     * Starts at the full duration, is updated on each tick and is set to 0 at the end, so callers
     * can read the time left at any point.
     */
    private long remainingMillis;

    public CertTestTimer(Activity activity, long millisInFuture, long countDownInterval,
                         TextView textView, int finishTextRes) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
        this.finishTextRes = finishTextRes;
        this.remainingMillis = millisInFuture;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        remainingMillis = millisUntilFinished;
        long seconds = millisUntilFinished / 1000;
        // Example: 125000 ms gives 125 s, shown as "02:05"; whole minutes are not capped at 59.
        textView.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        remainingMillis = 0;
        textView.setText("00:00");
        // 时间到，交卷
        if (activity instanceof PositionCertTestActivity && !activity.isFinishing()) {
            ((PositionCertTestActivity) activity).saveAnswers(true);
        }
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }
}
