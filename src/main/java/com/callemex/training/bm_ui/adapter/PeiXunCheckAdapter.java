/*
 * Shows PeiXunListModel entries with the course name, creation time and percent. When showCheck is
 * on, each row also shows a checkbox image that mirrors the model's isChecked value. setData
 * replaces both the list and the mode and redraws. The adapter never changes the checked state
 * itself, so the owner flips it on the models and then refreshes.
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
import com.callemex.training.bm_ui.model.PeiXunListModel;

import java.util.List;

public class PeiXunCheckAdapter extends BaseAdapter {

	private Context context;
	private List<PeiXunListModel> models;
	/**
	 * When false, the checkbox is set to GONE and takes no space in the row.
	 */
	boolean showCheck = false;

	public PeiXunCheckAdapter(Context context, List<PeiXunListModel> models,
			boolean showCheck) {
		this.context = context;
		this.models = models;
		this.showCheck = showCheck;
	}

	/**
	 * Keeps the list reference passed in and redraws all rows.
	 */
	public void setData(List<PeiXunListModel> models, boolean showCheck) {
		this.models = models;
		this.showCheck = showCheck;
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
		PeiXunCheckHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent; its views are found once and cached in the tag holder.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_mo_ceping_more_item, null);
			holder = new PeiXunCheckHolder();
			convertView.setTag(holder);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.img_check);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_title_msg);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time_msg);
			holder.number = (TextView) convertView
					.findViewById(R.id.show_number);

		} else {

			holder = (PeiXunCheckHolder) convertView.getTag();
		}

		holder.title.setText(models.get(position).getCoursename());
		holder.time.setText("" + models.get(position).getCreate_time());
		// The percent gets a "%" suffix, e.g. 75 shows as 75%.
		holder.number.setText(models.get(position).getPercent() + "%");

		// Both check images and both visibility states are set explicitly, so a recycled row shows
		// only its current entry's state.
		if (showCheck) {
			holder.checkIcon.setVisibility(View.VISIBLE);
			if (models.get(position).isChecked()) {
				holder.checkIcon.setImageResource(R.drawable.checkbox_selected);
			} else {
				holder.checkIcon.setImageResource(R.drawable.checkbox_normal);
			}

		} else {
			holder.checkIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the three text views and the check image of an inflated row.
	 */
	class PeiXunCheckHolder {
		TextView title;
		TextView time;
		TextView number;
		ImageView checkIcon;
	}

}
