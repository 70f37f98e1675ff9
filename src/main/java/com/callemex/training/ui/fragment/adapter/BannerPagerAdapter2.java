/*
 * Feeds a ViewPager with banner images from BannerEntity items, and a tap on a page opens either a
 * web page or a lecture detail screen. The constructor copies each banner's image URL into
 * imageUrls, which sets the page count, while clicks read the banners list by the page's position.
 * instantiateItem inflates the page, adds it to the container and then starts a Glide load into
 * it. No paging state is saved or restored.
 */
package com.callemex.training.ui.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.entity.BannerEntity;
import com.callemex.training.ui.activity.LectureDetailActivity;
import com.callemex.training.ui.activity.WebViewActivity;
import com.callemex.training.util.Logger;

import java.util.List;

public class BannerPagerAdapter2 extends PagerAdapter
{
	
	private LayoutInflater inflater;
	private String[] imageUrls;
	private Context context;
	private List<BannerEntity> banners;
	private final static String TAG = BannerPagerAdapter2.class.getSimpleName();
	
	public BannerPagerAdapter2(Context context, List<BannerEntity>banners)
	{
		this.banners = banners;
		this.context = context;
	
		// The inflater is only created when a context is given; instantiateItem inflates every
		// page with it.
		if(context != null) inflater = LayoutInflater.from(context);
		
		// Copied once, so the page count stays at the list size seen here.
		imageUrls = new String[banners.size()];
		
		for(int i = 0; i < banners.size(); i++)
		{
			imageUrls[i] = banners.get(i).getImgeUrl();
			Logger.log(TAG, "banner["+i+"]="+imageUrls[i]);
		}
	}
	

	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) 
	{
		container.removeView((View)object);
	}

	
	
	@Override
	public int getCount() {
	
		return imageUrls.length; 
	}
	
	
	
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) 
	{
		View view = inflater.inflate(R.layout.item_pager_image_2, container, false);
		assert view != null;
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	
		imageView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Logger.log(TAG, "pagerClick:"+position);
				BannerEntity entity = banners.get(position);
				
				// Read before the type check, but only used on the lecture branch.
				String courseId = entity.getLectureId();
					

				Intent intent = null;
				
				// Activity-type banners open their link in WebViewActivity under the "url" extra;
				// every other type opens LectureDetailActivity with the lecture id under
				// "lectureId".
				if(entity.getType() == BannerEntity.TYPE_ACTIVITY)
				{
					/**
					 * 没有链接就不打开
					 */
					if(TextUtils.isEmpty(entity.getLinkUrl())) return;
					
					intent = new Intent(context,WebViewActivity.class);
					intent.putExtra("url", entity.getLinkUrl());
				}
				else
				{
					intent = new Intent(context,LectureDetailActivity.class);
					intent.putExtra("lectureId", courseId);
				}
				context.startActivity(intent);
			}
		});


	
		// Added at index 0, so the newest page becomes the container's first child.
		container.addView(view, 0);
		
		// No placeholder is set here, so the image view keeps its layout content until the load
		// completes.
		Glide.with(context)
		.load(imageUrls[position])
		.into(imageView);
		return view;
	}
	
	
	

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		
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
