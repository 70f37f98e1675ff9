/*
 * Shows a list of recommended enterprises as one image per row, loaded with Picasso. Rows are
 * reused through a ViewHolder held in the view's tag, and each bind starts a load of the
 * enterprise's image into the holder's image view.
 */
package com.callemex.training.ui.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.callemex.training.R;
import com.callemex.training.entity.EnterpriseRecoEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EnterpriseAdapter extends BaseAdapter 
{
	
	private Context context = null;
	private List<EnterpriseRecoEntity> enterprises = null;
	private LayoutInflater inflater;
	/**
	 * Shared holder that is reassigned on each getView call and only valid during that call.
	 */
	private ViewHolder holder;
	
	
	public EnterpriseAdapter(Context context, List<EnterpriseRecoEntity> enterprises)
	{
		this.context = context;
		this.enterprises = enterprises;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() 
	{
		return enterprises.size();
	}

	@Override
	public Object getItem(int position)
	{
		return enterprises.get(position);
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

            convertView = inflater.inflate(R.layout.item_recommend_enterprise, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img_gamevideo);
            convertView.setTag(holder);
            
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
			
		
		EnterpriseRecoEntity enterprise = enterprises.get(position);
		// RGB_565 stores two bytes per pixel instead of four, halving bitmap memory with no alpha
		// channel. Picasso replaces any earlier request on the same view, so a recycled row ends
		// up with this enterprise's image.
		Picasso.with(context).load(enterprise.getEnterpriseImage()).config(Bitmap.Config.RGB_565).into(holder.image);
		
		return convertView;
	}
	
	
	//ViewHolder优化listview
		static class ViewHolder
		{
			ImageView  image;
		}
	
	

}
