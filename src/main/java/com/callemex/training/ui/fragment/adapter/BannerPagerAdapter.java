/*
 * Feeds a ViewPager with banner images built from FirstBannerModel items, and falls back to the
 * application's stored BannerEntity list when the given list is empty. The constructor copies each
 * banner's image name into imageNames, which fixes the page count, so later changes to the list do
 * not change getCount. instantiateItem inflates a page, loads its image with Glide and wires a
 * click that opens CorBannerDetailActivity for banners whose id is not -1. saveState and
 * restoreState keep no state.
 */
package com.callemex.training.ui.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.CorBannerDetailActivity;
import com.callemex.training.bm_ui.model.FirstBannerModel;
import com.callemex.training.entity.BannerEntity;
import com.callemex.training.util.Logger;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter
{
	
	private List<FirstBannerModel>banners;
	private LayoutInflater inflater;
	private String[] imageNames;
	private Context context;
	private final static String TAG = BannerPagerAdapter.class.getSimpleName();
	
	public BannerPagerAdapter(Context c,List<FirstBannerModel>banners)
	{
		this.banners = banners;
		this.context = c;
		
		// Must run before imageNames is sized so that fallback banners are counted.
		loadDefaultBanners();
		
		// The inflater is only created when a context is given; instantiateItem inflates every
		// page with it.
		if(c!= null) inflater = LayoutInflater.from(c);
		
		imageNames = new String[banners.size()];
		
		for(int i = 0; i < banners.size(); i++)
		{
			imageNames[i] = banners.get(i).getImagename();
			
			Logger.log(TAG, "banner["+i+"]="+imageNames[i]);
		}
	}
	
	
	private void  loadDefaultBanners()
	{
		// The fallback applies only to an empty list; items are appended to the caller's own list
		// object, and each copies only the stored banner's image URL.
		if(banners == null || banners.size()<=0)
		{
			List<BannerEntity>def = 
					RTApplication.getInstance().getBanners();
			
			for(BannerEntity entity:def)
			{
				FirstBannerModel b = new FirstBannerModel();
				b.setImagename(entity.getImgeUrl());
				banners.add(b);
			}
		}
	}

	
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) 
	{
		container.removeView((View)object);
	}

	
	
	@Override
	public int getCount() {
	
		// The count comes from the copy made in the constructor; for example, three banners at
		// construction give three pages.
		return imageNames.length; 
	}
	
	
	
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) 
	{
		View view = inflater.inflate(R.layout.item_pager_image_2, container,
				false);
		assert view != null;
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	
		// position is captured per page, so each click reads the banner at the index this page was
		// built for.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				int id = banners.get(position).getId();
				// Banners with id -1 open nothing; others pass the id as a string extra under
				// "id".
				if(id != -1)
				{
					Intent intent = new Intent(context, CorBannerDetailActivity.class);
					intent.putExtra("id", ""+id);
					context.startActivity(intent);
				}
				
				
			}
		});


		final ProgressBar spinner = (ProgressBar) view
				.findViewById(R.id.loading);
		// The loading spinner is hidden at once, and Glide shows the placeholder drawable until
		// the image arrives.
		spinner.setVisibility(View.GONE);
		
		Glide.with(context)
						.load(imageNames[position])
					
						.placeholder(R.drawable.list_tu_default)
						.into(imageView);
		

	
		// Adding at index 0 makes each newly built page the container's first child.
		container.addView(view, 0);
		return view;
	}
	
	
	

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		
		// The object returned from instantiateItem is the page view itself, so identity of that
		// view decides the match.
		return view.equals(obj);
	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
		
	}
	
	@Override
	public Parcelable saveState() {
		return null;
	}

}
