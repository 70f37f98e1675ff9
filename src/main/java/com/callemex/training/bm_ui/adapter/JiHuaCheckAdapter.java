/*
 * Shows PeiXunListModel entries with the course name, creation time, summary and plan percentages,
 * and an optional checkbox image that mirrors each model's checked state. The showCheck mode and
 * the list can be swapped together through setData, which redraws every row. The adapter only
 * reads the checked flag and never changes it, so whatever toggles it must refresh the adapter to
 * show the change.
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

public class JiHuaCheckAdapter extends BaseAdapter {

	private Context context;
	private List<PeiXunListModel> models;
	/**
	 * When false, the checkbox image is set to GONE, so it takes no space in the row.
	 */
	boolean showCheck = false;

	public JiHuaCheckAdapter(Context context, List<PeiXunListModel> models,
			boolean showCheck) {
		this.context = context;
		this.models = models;
		this.showCheck = showCheck;
	}

	/**
	 * Stores the list reference itself, so later edits to that list appear on the next redraw.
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
		JiHuaCheckHolder holder = null;
		// Views are found once for each inflated row and kept in the tag holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_mo_jihua_more_item, null);
			holder = new JiHuaCheckHolder();
			convertView.setTag(holder);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.img_select);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.luodi = (TextView) convertView.findViewById(R.id.tv_luodi);
			holder.zj = (TextView) convertView.findViewById(R.id.tv_zj);
		} else {

			holder = (JiHuaCheckHolder) convertView.getTag();
		}

		holder.title.setText(models.get(position).getCoursename());
		holder.time.setText("" + models.get(position).getCreate_time());
		// zj shows the summary percent and luodi the plan percent, each followed by "%".
		holder.zj.setText(models.get(position).getSummarypercent() + "%");
		holder.luodi.setText(models.get(position).getPlanpercent() + "%");

		// An image is set in both checked branches, so a recycled row never keeps another entry's
		// check state.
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

	class JiHuaCheckHolder {
		TextView title;
		TextView time;
		TextView luodi;
		TextView zj;
		ImageView checkIcon;
	}

}
