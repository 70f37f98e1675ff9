/*
 * Shows the user's orders under two image tabs in the title bar: the left tab swaps the
 * unpaid-orders fragment into R.id.content, and the right tab swaps in the paid-orders fragment.
 * Each tap also changes the title bar's background so it marks the active tab. Both fragments are
 * built with the activity, and every switch replaces whatever fragment is in the container.
 */
package com.callemex.training.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.ui.fragment.PayOrderFragment;
import com.callemex.training.ui.fragment.UnPayOrderFragment;

/**
 * 我的订单: two tabs that swap the unpaid list (a row opens payment) and the paid list in
 * R.id.content.
 */
public class MyOrderActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * The title-bar container behind the two tab images; its background drawable is the only
     * marker of which tab is active.
     */
    private LinearLayout titleBackground = null;
    /** Both fragments are created once and reused when the tabs switch. */
    private UnPayOrderFragment unpaidFragment = new UnPayOrderFragment();
    private PayOrderFragment paidFragment = new PayOrderFragment(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initTopBar();
        backButton.setText(getString(R.string.my_order));
        backButton.setOnClickListener(this);
        titleView.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        // Its layout background must start out matching the unpaid tab, because onCreate shows
        // that fragment without setting the background.
        titleBackground = (LinearLayout) findViewById(R.id.top_title_bg);
        ImageView leftTab = (ImageView) findViewById(R.id.top_title_left);
        ImageView rightTab = (ImageView) findViewById(R.id.top_title_right);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        // The unpaid tab is shown first.
        showFragment(unpaidFragment);
    }

    private void showFragment(Fragment fragment) {
        // The replace removes whatever fragment the container holds, so showing a tab twice in a
        // row swaps the same instance back in.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_title_left:
                // The background and the fragment change together in each tab case; change one
                // without the other and the marker no longer matches the list shown.
                titleBackground.setBackgroundResource(R.drawable.myorder_unpay);
                showFragment(unpaidFragment);
                break;
            case R.id.top_title_right:
                titleBackground.setBackgroundResource(R.drawable.myorder_payalready);
                showFragment(paidFragment);
                break;
            default:
                break;
        }
    }
}
