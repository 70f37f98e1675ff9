/*
 * Feeds a ViewPager with advertisement slides taken from a static array of drawable resources.
 * instantiateItem builds one ImageView per page, loads the image through Glide, adds it to the
 * container and returns the view itself as the page key. That is why isViewFromObject compares by
 * identity and destroyItem casts the key back to a View to remove it.
 */
package com.callemex.training.ui.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;

/**
 * 此类用来管理广告轮播图的数据
 */
public class AdvertisementPagerAdapter extends PagerAdapter {
	public static int[] images = new int[] { R.drawable.versionbackg,
			R.drawable.advertisement_a1, R.drawable.advertisement_a2 };

	private Context context;

	private AdvertisementPagerAdapter() {
	}

	public AdvertisementPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(container.getContext());
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Glide.with(context).load(Integer.valueOf(images[position])).into(view);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
