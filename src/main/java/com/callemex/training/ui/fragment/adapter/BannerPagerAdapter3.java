/*
 * Supplies a ViewPager with one image page per banner URL, copied into an array when the adapter
 * is built. Each page is inflated from a layout, its image stretched to fill the view, and the
 * image is loaded through Glide. Pages are removed from the container when the pager destroys
 * them, and no paging state is saved or restored.
 */
package com.callemex.training.ui.fragment.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.util.Logger;

import java.util.List;

public class BannerPagerAdapter3 extends PagerAdapter {
	private static final String tag = BannerPagerAdapter3.class.getSimpleName();
	private String urls[];
	private Context context = null;
	private LayoutInflater inflater;
	private List<String> bannerUrls = null;

	public BannerPagerAdapter3(Context context, List<String> bannerUrls) {
		this.bannerUrls = bannerUrls;
		this.context = context;
		if (this.context != null)
			inflater = LayoutInflater.from(this.context);

		// 处理url数组
		this.urls = new String[this.bannerUrls.size()];
		for (int i = 0; i < this.bannerUrls.size(); i++) {
			urls[i] = this.bannerUrls.get(i);
			Logger.debug(tag, "banner[" + i + "]=" + this.urls[i]);
		}

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Needs the non-null context given to the constructor, since inflater is only set when
		// that context exists.
		View itemView = inflater.inflate(R.layout.item_pager_image_2, container,
				false);
		assert itemView != null;

		ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Index 0 puts the new page first among the container's children; the pager finds its
		// pages through isViewFromObject, not by child order.
		container.addView(itemView, 0);

		Glide.with(context).load(urls[position])
		.into(imageView);

		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so a view matches only its own
		// key.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
