/*
 * Gives a ViewPager a fixed list of prebuilt page views. A page is added to the container when it
 * is instantiated and removed when it is destroyed, and the view itself is returned as the page
 * key.
 */
package com.callemex.training.ui.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    //界面列表
    private List<View> views;
    private Context context;

    public ViewPagerAdapter(List<View> views,
                            Context context) {
        this.views = views;
        this.context = context;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        // Returning the view itself as the key is what lets isViewFromObject match pages by
        // identity.
        return views.get(position);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Reference comparison works because instantiateItem returns the very view it added.
        return view == object;
    }

}
