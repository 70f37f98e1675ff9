/*
 * Shows the withdrawal-records screen: the shared message layout, a top bar whose back button
 * carries the title and closes the screen, and a pull-to-refresh list filled with five placeholder
 * entries.
 */
package com.callemex.training.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.ui.activity.adapter.KitingAdapter;

import java.util.ArrayList;

/**
 * 提现记录: the withdrawal records of my rewards. Like the reward tabs, it shows placeholder rows.
 */
public class MyKitingActivity extends BaseActivity2 implements View.OnClickListener {
    private PullToRefreshListView listView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message screen's layout is reused; only its R.id.listView is filled here.
        setContentView(R.layout.activity_message);
        initTopBar();
        backButton.setText("提现记录");
        backButton.setOnClickListener(this);
        // This screen has no second top-bar action.
        secondaryButton.setVisibility(View.GONE);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // KitingAdapter reads each entry as a whole number in text.
        ArrayList<String> records = new ArrayList<String>();
        // Builds the entries "1" to "5", one per placeholder row.
        for (int i = 1; i <= 5; i++) {
            records.add(String.valueOf(i));
        }
        listView.setAdapter(new KitingAdapter(records));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }
}
