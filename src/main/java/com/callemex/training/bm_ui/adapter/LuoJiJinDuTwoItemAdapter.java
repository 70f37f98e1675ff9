/*
 * Binds LuoJiJinDuModel entries to rows of the bm_luodi_wc_two_item layout, each showing a rounded
 * avatar, the real name, the name and the plan write time. setData replaces the backing list and
 * redraws. getView inflates a row only when no recycled view is offered; otherwise it reads the
 * cached holder from the view's tag.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.LuoJiJinDuModel;
import com.callemex.training.bm_ui.util.ImageLoader;
import com.callemex.training.bm_ui.view.RoundedCornerImageView;

import java.util.List;

public class LuoJiJinDuTwoItemAdapter extends BaseAdapter {

	private Context context;
	private List<LuoJiJinDuModel> models;

	public LuoJiJinDuTwoItemAdapter(Context context,
			List<LuoJiJinDuModel> models) {
		this.context = context;
		this.models = models;
	}

	/**
	 * Stores the caller's list reference and redraws every row.
	 */
	public void setData(List<LuoJiJinDuModel> models) {
		this.models = models;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LuoJiJinDuTwoItemHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_luodi_wc_two_item, null);
			holder = new LuoJiJinDuTwoItemHolder();
			convertView.setTag(holder);
			holder.icon = (RoundedCornerImageView) convertView
					.findViewById(R.id.show_icon);
			holder.name = (TextView) convertView.findViewById(R.id.show_name);
			holder.com = (TextView) convertView.findViewById(R.id.show_com);
			holder.time = (TextView) convertView.findViewById(R.id.show_time);

		} else {

			holder = (LuoJiJinDuTwoItemHolder) convertView.getTag();
		}

		// Concatenating with "" turns each value into a String before it is displayed, so a null
		// shows as "null".
		holder.name.setText("" + models.get(position).getRealname());
		holder.com.setText("" + models.get(position).getName());
		holder.time.setText("" + models.get(position).getWrite_plan_time());
		// Each bind, new or recycled, passes this entry's small head photo to ImageLoader for the
		// row's icon view, with 0 as the last argument.
		ImageLoader.loadImage(context, models.get(position).getHeadphotosmall(),
				holder.icon, 0);

		return convertView;
	}

	/**
	 * Caches the avatar and the three text views for recycled rows.
	 */
	class LuoJiJinDuTwoItemHolder {
		RoundedCornerImageView icon;
		TextView name;
		TextView com;
		TextView time;

	}

}
