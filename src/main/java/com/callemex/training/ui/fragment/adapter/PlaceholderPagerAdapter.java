/*
 * Feeds a ViewPager with three fixed banner drawables, each page a plain ImageView built in code
 * and stretched to fill it. instantiateItem adds the view and returns it as the page key, which
 * isViewFromObject compares by identity and destroyItem removes.
 */
package com.callemex.training.ui.fragment.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callemex.training.R;

public class PlaceholderPagerAdapter extends  PagerAdapter
{
	
	private int[] images = new int[]{R.drawable.banner_girls, R.drawable.banner_boys, R.drawable.banner_babys};
	
	
	

	@Override
	public int getCount()
	{
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
	

	
	@Override
	public Object instantiateItem(ViewGroup container, int position) 
	{
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(images[position]);
		container.addView(imageView);
		
		return imageView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		
		container.removeView((View)object);
		
	}

}
