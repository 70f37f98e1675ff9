/*
 * Fills a grid with fixed drawable-and-label cells from two parallel arrays, reusing cells through
 * a ViewHolder. getCount follows images, so labels must hold at least as many entries as images,
 * in the same order.
 */
package com.callemex.training.ui.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;

public class ImageTextGridAdapter extends BaseAdapter
{
	private int[] images;
	private final String[] labels;
	
	
	public ImageTextGridAdapter(int[] images, String[] labels)
	{
		
		this.images = images;
		this.labels = labels;
	}
	
	@Override
	public int getCount() 
	{
		return images.length;
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the drawable resource id at that position, not a label.
		return images[position];
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		
		if(convertView == null)
		{
			holder = new ViewHolder();
			// Inflated through the parent's context without attaching, so the grid itself adds the
			// cell.
			convertView = View.inflate(parent.getContext(), R.layout.item_recommend_frag, null);
			holder.description = (TextView) convertView.findViewById(R.id.tx_gamevideo_des);
			holder.image = (ImageView) convertView.findViewById(R.id.img_gamevideo);
			convertView.setTag(holder);
		}else {
			
			holder = (ViewHolder)convertView.getTag();
		}
		//data
		
		holder.description.setText(labels[position]);
		holder.image.setImageResource(images[position]);
		
		
		return convertView;
	}
	
	//ViewHolder优化listview
	static class ViewHolder
	{
		TextView description;
		ImageView image;
	}

}
