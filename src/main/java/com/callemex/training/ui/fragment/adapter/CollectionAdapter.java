/*
 * Binds a list of course items, each showing a title, rating, cover image, duration and lecturer,
 * with an optional checkbox. setCheckMode toggles whether checkboxes show, and setSelectedPosition
 * picks the single row drawn as checked. Both take effect on the next bind, so callers refresh the
 * list after changing them. Rows are reused through a ViewHolder kept in each view's tag.
 */
package com.callemex.training.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.entity.RetailList_ItemEntity;

import java.util.List;

public class CollectionAdapter extends BaseAdapter
{
	private Context context = null;
	private List<RetailList_ItemEntity> items = null;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private boolean checkMode = false;//用于控制check box 显示与隐藏
	/**
	 * -1 matches no row, so no checkbox is drawn checked until a position is set.
	 */
	private int selectedPosition = -1;
	
	
	public CollectionAdapter(Context context, List<RetailList_ItemEntity> items)
	{
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	
	public void setCheckMode(boolean check)
	{
		this.checkMode = check;
	}
	
	
	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		if(convertView == null)
		{
			holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_collection, null);
            holder.title = (TextView) convertView.findViewById(R.id.tx_title);
            holder.lecturer = (TextView) convertView.findViewById(R.id.tx_lecturer);
            holder.duration = (TextView) convertView.findViewById(R.id.tx_duration);
            holder.videoImage = (ImageView) convertView.findViewById(R.id.img_video);
            holder.rating = (RatingBar) convertView.findViewById(R.id.ratingBar);
            holder.checkbox = (ImageView)convertView.findViewById(R.id.img_checkbox);
            convertView.setTag(holder);
            
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
		
		/**
		 * 显示check box
		 */
		if(checkMode)
		{
			holder.checkbox.setVisibility(View.VISIBLE);
			
			// Only the row equal to selectedPosition shows checked; every other row is reset to
			// normal so recycled rows do not keep a stale check.
			if(selectedPosition == position)
			{
				holder.checkbox.setImageResource(R.drawable.checkbox_selected);
			}
			else
			{
				holder.checkbox.setImageResource(R.drawable.checkbox_normal);
			}
			
		}
		/**
		 * 隐藏check box
		 */
		else
		{
			// GONE rather than INVISIBLE, so the checkbox takes no space when check mode is off.
			holder.checkbox.setVisibility(View.GONE);
		}

		RetailList_ItemEntity item = items.get(position);
		holder.title.setText(item.getTitle());
		holder.rating.setRating(item.getStar());
		// Glide is tied to the parent's context; loading into the holder's image view replaces any
		// load still pending for a recycled row.
		Glide.with(parent.getContext()).load(item.getVideoImage()).into(holder.videoImage);
		holder.duration.setText("时长:" + item.getDuration());
		holder.lecturer.setText("讲师:" + item.getLecturer());
		
		
		return convertView;
	}
	
	
	public void setSelectedPosition(int selectedPosition)
	{
		// Passing -1 clears the checked row; callers refresh the list to redraw it.
		this.selectedPosition = selectedPosition;
	}
	
	
	
	static class ViewHolder
	{
		TextView  title;
		RatingBar rating;
		TextView lecturer;
		TextView duration;
		ImageView videoImage;
		ImageView checkbox;
	}

}
