/*
 * Shows a splash layout, then after two seconds opens the guide on first login or the main screen
 * otherwise, and finishes. The handler carries the delayed choice as message 1001 or 1000, and
 * onDestroy drops any message still pending. A splash started on top of an existing task finishes
 * at once.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.callemex.training.device.DeviceInfo;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 闪屏界面
 */
public class SplashActivity extends BaseActivity2 {

    private final static String TAG = SplashActivity.class.getSimpleName();
    private boolean isFirstLogin = false;

    /**
     * Created on the main thread, so it runs there: 1000 opens the main screen and 1001 opens the
     * guide.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    goToMain();
                    break;
                case 1001:
                    goToGuide();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        if (isTaskRoot()) {
            setContentView(R.layout.activity_splash);
            MobclickAgent.updateOnlineConfig(this);
            initAndCheckGuide();
        } else {
            // Android launched another instance of the root activity into an
            // existing task
            //  so just quietly finish and go away, dropping the user back into
            //  the activity at the top of the stack (ie: the last state of
            //  this task)
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        JPushInterface.onResume(SplashActivity.this);

        // Stores the device screen size in the application instance each time the splash comes to
        // the front.
        RTApplication.getInstance().setScreenSize(DeviceInfo.getScreenSize(SplashActivity.this));
    }

    @Override
    protected void onDestroy() {
        // Leaving during the delay drops the pending screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initAndCheckGuide() {
        JPushInterface.clearAllNotifications(getApplicationContext());
        // The flag is read before scheduling, so the setFirstLoginDone call below cannot change
        // the choice that is made.
        isFirstLogin = PreferenceUtil.isFirstLogin(this);
        scheduleNavigation();
    }

    private void scheduleNavigation() {
        if (isFirstLogin) {
            handler.sendEmptyMessageDelayed(1001, 2000L);
            // The first-login flag is cleared as soon as the guide is scheduled, so a later launch
            // goes to the main screen even if the guide never opened.
            PreferenceUtil.setFirstLoginDone(this);
        } else {
            handler.sendEmptyMessageDelayed(1000, 2000L);
        }
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack.
        finish();
    }

    private void goToGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        finish();
    }


}
