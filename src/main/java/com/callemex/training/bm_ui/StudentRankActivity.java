/*
 * Shows a student ranking screen with three tabs, and each tab is paired with its own panel. A tab
 * click builds the matching StudentRankType page from a newly inflated layout and shows only that
 * tab's panel. It also resets all three tab backgrounds and text colours, so only the chosen tab
 * looks selected. The first tab is opened at start through a Handler message with what 1, which
 * repeats the first tab's click steps. onResume recolours the top bar each time the screen
 * returns.
 */
package com.callemex.training.bm_ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;

import net.tsz.afinal.FinalHttp;

/**
 * 学员风云榜页面
 */
public class StudentRankActivity extends Activity implements OnClickListener {

    RelativeLayout topBar;
    TextView topBackView;
    /**
     * The tabs pair with the panels in order: weekTab with weekPanel, monthTab with monthPanel and
     * yearTab with yearPanel.
     */
    private Button weekTab, monthTab, yearTab;// 标题
    private LinearLayout weekPanel, monthPanel, yearPanel;// 内容
    public FinalHttp http = new FinalHttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_stu_rank);

        // initTopBar must run in onCreate, because onResume reads topBar.
        initTopBar();
        bindViews();

        // This only queues a message. The panel switch runs after onCreate returns, when the main
        // looper handles it.
        showWeekPanel();

        setTabListeners();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        weekTab = (Button) findViewById(R.id.wl_huoyuan);
        monthTab = (Button) findViewById(R.id.wl_cheyuan);
        yearTab = (Button) findViewById(R.id.wl_zhuanxian_show);

        weekPanel = (LinearLayout) findViewById(R.id.show_messgae_buzhi);
        monthPanel = (LinearLayout) findViewById(R.id.show_messgae_jiangjie);
        yearPanel = (LinearLayout) findViewById(R.id.show_messgae_money);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (RTApplication.getInstance().isLoggedIn()) {
            // When logged in, the bar uses the enterprise colour. Otherwise it falls back to a
            // fixed default.
            topBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        } else {
            topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }
    }

    public void initTopBar() {
        topBar = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
        topBackView = (TextView) findViewById(R.id.top_back);
        topBackView.setText(getString(R.string.bm_stu_rank));
        topBackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back view goes through this listener. Each tab button has its own listener, set
        // in setTabListeners.
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }


    /**
     * Case 1 repeats the weekTab click handler step for step. Keep the two the same, or the
     * first screen will differ from a tapped first tab.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            // Only what 1 is handled, and any other message is ignored.
            switch (msg.what) {
                case 1:
                    // The page object is not kept in a field. Each run creates a new one with a
                    // newly inflated layout.
                    new StudentRankTypeOnePage(StudentRankActivity.this, View.inflate(StudentRankActivity.this, R.layout.bm_huoyuan_view, null));
                    weekPanel.setVisibility(View.VISIBLE);
                    monthPanel.setVisibility(View.GONE);
                    yearPanel.setVisibility(View.GONE);
                    // View.setBackground needs API 16, which is why the NewApi lint warning is
                    // suppressed here.
                    weekTab.setBackground(getResources().getDrawable(
                            R.drawable.choice_left_ok));
                    // The selected tab gets an "_ok" drawable with white text. The other two get
                    // "_no" drawables with "#ef5b4f" text, and the left, middle and right
                    // drawables match each tab's position.
                    weekTab.setTextColor(Color.parseColor("#ffffff"));
                    monthTab.setBackground(getResources().getDrawable(
                            R.drawable.choice_mod_no));
                    monthTab.setTextColor(Color.parseColor("#ef5b4f"));
                    yearTab.setBackground(getResources().getDrawable(
                            R.drawable.choice_rigth_no));
                    yearTab.setTextColor(Color.parseColor("#ef5b4f"));

            }
        }
    };

    /**
     * Sends what 1 through the handler rather than calling the steps directly, so the first tab is
     * set up on a later pass of the main loop.
     */
    private void showWeekPanel() {
        handler.sendEmptyMessage(1);
    }

    private void setTabListeners() {
        weekTab.setOnClickListener(new OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // Same steps as handler case 1: build the first page, show weekPanel only, and
                // mark weekTab selected.
                new StudentRankTypeOnePage(StudentRankActivity.this, View.inflate(StudentRankActivity.this, R.layout.bm_huoyuan_view, null));
                weekPanel.setVisibility(View.VISIBLE);
                monthPanel.setVisibility(View.GONE);
                yearPanel.setVisibility(View.GONE);
                weekTab.setBackground(getResources().getDrawable(
                        R.drawable.choice_left_ok));
                weekTab.setTextColor(Color.parseColor("#ffffff"));
                monthTab.setBackground(getResources().getDrawable(
                        R.drawable.choice_mod_no));
                monthTab.setTextColor(Color.parseColor("#ef5b4f"));
                yearTab.setBackground(getResources().getDrawable(
                        R.drawable.choice_rigth_no));
                yearTab.setTextColor(Color.parseColor("#ef5b4f"));
            }
        });

        monthTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the second page, shows monthPanel only, and moves the selected look to
                // the middle tab.
                new StudentRankTypeTwoPage(StudentRankActivity.this, View.inflate(StudentRankActivity.this, R.layout.bm_cheyuan_view, null));
                weekPanel.setVisibility(View.GONE);
                monthPanel.setVisibility(View.VISIBLE);
                yearPanel.setVisibility(View.GONE);
                weekTab.setBackground(getResources().getDrawable(
                        R.drawable.choice_left_no));
                weekTab.setTextColor(Color.parseColor("#ef5b4f"));
                monthTab.setBackground(getResources().getDrawable(
                        R.drawable.choice_mod_ok));
                monthTab.setTextColor(Color.parseColor("#ffffff"));
                yearTab.setBackground(getResources().getDrawable(
                        R.drawable.choice_rigth_no));
                yearTab.setTextColor(Color.parseColor("#ef5b4f"));
            }
        });

        yearTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the third page, shows yearPanel only, and moves the selected look to the
                // right tab.
                new StudentRankTypeThreePage(StudentRankActivity.this, View.inflate(StudentRankActivity.this, R.layout.bm_zhuanxian_view, null));
                weekPanel.setVisibility(View.GONE);
                monthPanel.setVisibility(View.GONE);
                yearPanel.setVisibility(View.VISIBLE);
                weekTab.setBackground(getResources().getDrawable(
                        R.drawable.choice_left_no));
                weekTab.setTextColor(Color.parseColor("#ef5b4f"));
                monthTab.setBackground(getResources().getDrawable(
                        R.drawable.choice_mod_no));
                monthTab.setTextColor(Color.parseColor("#ef5b4f"));
                yearTab.setBackground(getResources().getDrawable(
                        R.drawable.choice_rigth_ok));
                yearTab.setTextColor(Color.parseColor("#ffffff"));
            }
        });
    }


}
