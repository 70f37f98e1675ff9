/*
 * Shows the data-report menu. Three icons each open a separate report screen with a plain Intent
 * that carries no extras, and the title view closes this menu. initViews binds the views before
 * bindNavigation attaches the icon listeners. Each resume recolours the top bar from the logged-in
 * user's enterprise colour, or uses a fixed default colour when nobody is logged in.
 */
package com.callemex.training.bm_ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;

/**
 * 数据报表菜单页面
 */
public class TrainReportActivity extends Activity implements View.OnClickListener {


    TextView titleView;

    RelativeLayout barContainer;
    private ImageView trainMsgIcon;//培训基本情况
    private ImageView teaMsgIcon;
    private ImageView departmentMsgIcon;

    /**
     * The order matters: bindNavigation sets listeners on icons that initViews must have found
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_train_report);

        initViews();
        initPlaceholder();
        bindNavigation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a login or logout made on another screen shows when
        // returning here.
        if (RTApplication.getInstance().isLoggedIn()) {
            barContainer.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
        }
        else
        {
            barContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
        }

    }

    private void initViews() {
        barContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);

        trainMsgIcon= (ImageView) findViewById(R.id.train_msg);
        teaMsgIcon = (ImageView) findViewById(R.id.tea_msg);

        departmentMsgIcon = (ImageView) findViewById(R.id.department_msg);
        titleView = (TextView) findViewById(R.id.top_back);
        titleView.setText(getString(R.string.bm_report));
        titleView.setOnClickListener(this);
    }

    /**
     * The title view is the only view routed here; the icons get their own listeners in
     * bindNavigation.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initPlaceholder() {

    }


    /**
     * Each click starts a new report activity, and this menu stays underneath it on the back
     * stack.
     */
    private void bindNavigation() {
        trainMsgIcon.setOnClickListener(new View.OnClickListener() {//培训基本情况
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrainReportActivity.this, TrainMsgActivity.class);
                startActivity(intent);
            }
        });
        teaMsgIcon.setOnClickListener(new View.OnClickListener() {//老师基本情况
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrainReportActivity.this, TrainTeacherActivity.class);
                startActivity(intent);
            }
        });


        departmentMsgIcon.setOnClickListener(new View.OnClickListener() {//部门对比情况
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrainReportActivity.this, TrainDuiBiActivity.class);
                startActivity(intent);
            }
        });
    }

}
