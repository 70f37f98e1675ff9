/*
 * Runs the first-use guide: six inflated pages are shown in a ViewPager, and the start button on
 * the last page opens MainActivity. The guide then finishes, so Back does not return to it. The
 * page-change callbacks are registered but do nothing.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.ui.activity.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导
 */
public class GuideActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private List<View> guidePages;
    private ImageView startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);

        guidePages = new ArrayList<View>();
        // Pages are inflated without a parent so the pager adapter can attach them; their order in
        // the list decides which one is index 5 below.
        guidePages.add(inflater.inflate(R.layout.guide0, null));
        guidePages.add(inflater.inflate(R.layout.guide1, null));
        guidePages.add(inflater.inflate(R.layout.guide2, null));
        guidePages.add(inflater.inflate(R.layout.guide3, null));
        guidePages.add(inflater.inflate(R.layout.guide4, null));
        guidePages.add(inflater.inflate(R.layout.guide5, null));

        pagerAdapter = new ViewPagerAdapter(guidePages, this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // Index 5 is the sixth and last page, guide5; the button is looked up in that page's own
        // inflated view rather than in the activity layout.
        startButton = (ImageView) guidePages.get(5).findViewById(R.id.start_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        viewPager.setOnPageChangeListener(this);
    }

    /**
     * These page-change callbacks are empty; they only satisfy the listener interface registered
     * above.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
    }

}
