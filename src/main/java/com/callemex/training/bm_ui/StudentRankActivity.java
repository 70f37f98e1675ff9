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
     * Each tab pairs with one panel: freightTab with freightPanel, vehicleTab with bonusPanel,
     * routeTab with moneyPanel.
     */
    private Button freightTab, vehicleTab, routeTab;// 标题
    private LinearLayout freightPanel, bonusPanel, moneyPanel;// 内容
    public FinalHttp http = new FinalHttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_stu_rank);

        initTopBar();
        bindViews();

        // This only posts a message. The first tab is drawn after onCreate returns, and bindViews
        // must run first because the handler uses the bound views.
        showFreightPanel();

        setTabListeners();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        freightTab = (Button) findViewById(R.id.wl_huoyuan);
        vehicleTab = (Button) findViewById(R.id.wl_cheyuan);
        routeTab = (Button) findViewById(R.id.wl_zhuanxian_show);

        freightPanel = (LinearLayout) findViewById(R.id.show_messgae_buzhi);
        bonusPanel = (LinearLayout) findViewById(R.id.show_messgae_jiangjie);
        moneyPanel = (LinearLayout) findViewById(R.id.show_messgae_money);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (RTApplication.getInstance().isLoggedIn()) {
            // The bar is recoloured on every resume so a login change shows up. Without a login a
            // fixed default colour is used.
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
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }


    /**
     * Case 1 repeats the freightTab click handler step for step. Keep the two the same, or the
     * first screen will differ from a tapped first tab.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A new page object and a freshly inflated layout are made on every selection;
                    // no reference is kept here.
                    new StudentRankTypeOnePage(StudentRankActivity.this, View.inflate(StudentRankActivity.this, R.layout.bm_huoyuan_view, null));
                    freightPanel.setVisibility(View.VISIBLE);
                    bonusPanel.setVisibility(View.GONE);
                    moneyPanel.setVisibility(View.GONE);
                    // View.setBackground is available from API 16 (JELLY_BEAN), which the
                    // annotations on these handlers record.
                    freightTab.setBackground(getResources().getDrawable(
                            R.drawable.choice_left_ok));
                    // The selected tab uses its "_ok" drawable and white text; unselected tabs use
                    // "_no" drawables and #ef5b4f text.
                    freightTab.setTextColor(Color.parseColor("#ffffff"));
                    vehicleTab.setBackground(getResources().getDrawable(
                            R.drawable.choice_mod_no));
                    vehicleTab.setTextColor(Color.parseColor("#ef5b4f"));
                    routeTab.setBackground(getResources().getDrawable(
                            R.drawable.choice_rigth_no));
                    routeTab.setTextColor(Color.parseColor("#ef5b4f"));

            }
        }
    };

    private void showFreightPanel() {
        handler.sendEmptyMessage(1);
    }

    private void setTabListeners() {
        freightTab.setOnClickListener(new OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // Switching tabs shows one panel, hides the other two and restyles all three
                // buttons, so the states never mix.
                new StudentRankTypeOnePage(StudentRankActivity.this, View.inflate(StudentRankActivity.this, R.layout.bm_huoyuan_view, null));
                freightPanel.setVisibility(View.VISIBLE);
                bonusPanel.setVisibility(View.GONE);
                moneyPanel.setVisibility(View.GONE);
                freightTab.setBackground(getResources().getDrawable(
                        R.drawable.choice_left_ok));
                freightTab.setTextColor(Color.parseColor("#ffffff"));
                vehicleTab.setBackground(getResources().getDrawable(
                        R.drawable.choice_mod_no));
                vehicleTab.setTextColor(Color.parseColor("#ef5b4f"));
                routeTab.setBackground(getResources().getDrawable(
                        R.drawable.choice_rigth_no));
                routeTab.setTextColor(Color.parseColor("#ef5b4f"));
            }
        });

        vehicleTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second tab shows bonusPanel, not a panel of its own name.
                new StudentRankTypeTwoPage(StudentRankActivity.this, View.inflate(StudentRankActivity.this, R.layout.bm_cheyuan_view, null));
                freightPanel.setVisibility(View.GONE);
                bonusPanel.setVisibility(View.VISIBLE);
                moneyPanel.setVisibility(View.GONE);
                freightTab.setBackground(getResources().getDrawable(
                        R.drawable.choice_left_no));
                freightTab.setTextColor(Color.parseColor("#ef5b4f"));
                vehicleTab.setBackground(getResources().getDrawable(
                        R.drawable.choice_mod_ok));
                vehicleTab.setTextColor(Color.parseColor("#ffffff"));
                routeTab.setBackground(getResources().getDrawable(
                        R.drawable.choice_rigth_no));
                routeTab.setTextColor(Color.parseColor("#ef5b4f"));
            }
        });

        routeTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new StudentRankTypeThreePage(StudentRankActivity.this, View.inflate(StudentRankActivity.this, R.layout.bm_zhuanxian_view, null));
                freightPanel.setVisibility(View.GONE);
                bonusPanel.setVisibility(View.GONE);
                moneyPanel.setVisibility(View.VISIBLE);
                freightTab.setBackground(getResources().getDrawable(
                        R.drawable.choice_left_no));
                freightTab.setTextColor(Color.parseColor("#ef5b4f"));
                vehicleTab.setBackground(getResources().getDrawable(
                        R.drawable.choice_mod_no));
                vehicleTab.setTextColor(Color.parseColor("#ef5b4f"));
                routeTab.setBackground(getResources().getDrawable(
                        R.drawable.choice_rigth_ok));
                routeTab.setTextColor(Color.parseColor("#ffffff"));
            }
        });
    }


}
