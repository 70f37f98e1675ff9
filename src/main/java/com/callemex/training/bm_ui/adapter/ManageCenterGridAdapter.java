/*
 * Builds one grid cell for each map in items, showing its "name" text and "mId" icon and always
 * hiding the second text line.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;

import java.util.HashMap;
import java.util.List;

/**
 * Menu cells of the manage center: each map holds the title under "name" and the icon drawable id
 * under "mId".
 */
public class ManageCenterGridAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, Object>> items;

	public ManageCenterGridAdapter(Context context, List<HashMap<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the grid's layout params apply and
			// the grid adds the cell itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_main_grid_item, parent, false);
		}
		TextView nameView = (TextView) ViewHolders.findView(convertView, R.id.tv_item);
		TextView subView = (TextView) ViewHolders.findView(convertView, R.id.tv_item2);
		ImageView iconView = (ImageView) ViewHolders.findView(convertView, R.id.iv_item);
		// A missing "name" shows empty text; "mId" must be an Integer, because unboxing a missing
		// one throws.
		nameView.setText((String) items.get(position).get("name"));
		// Hidden on every cell, recycled ones included.
		subView.setVisibility(View.GONE);
		iconView.setImageResource((Integer) items.get(position).get("mId"));
		return convertView;
	}
}
