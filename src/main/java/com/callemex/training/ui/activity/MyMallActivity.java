/*
 * Lists the three shop shelves by title and opens a shelf's goods when its row is tapped, passing
 * the title and shop id that share the row's index. The back button carries the screen title and
 * closes the screen.
 */
package com.callemex.training.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;

/**
 * 商城: the shop's shelves (retail lectures, live classes, position certificates); a row opens that
 * shelf's goods.
 */
public class MyMallActivity extends BaseActivity2 implements View.OnClickListener {
    /** shelf titles and their shop ids, as the list screens open them */
    private static final String[] SHELF_TITLES = {"零售讲堂", "直播课堂", "岗位认证"};
    /**
     * Parallel to SHELF_TITLES by index, so a shelf added to one array must be added at the same
     * index in the other, or the tap lookup goes out of range or pairs the wrong title and id.
     */
    private static final String[] SHELF_IDS = {"68", "71", "73"};
    private PullToRefreshListView listView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initTopBar();
        backButton.setText("商城");
        backButton.setOnClickListener(this);
        // The back button already shows "商城", so the separate title view is hidden.
        titleView.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // Rows appear in SHELF_TITLES order, which is what lets the tapped row's id index both
        // arrays.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, SHELF_TITLES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // id is the shelf index.
                openShoppingLinked(SHELF_TITLES[(int) id], SHELF_IDS[(int) id]);
            }
        });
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
