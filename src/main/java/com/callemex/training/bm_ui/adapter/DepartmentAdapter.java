/*
 * Feeds a list widget with one row per TrainDataDEMsgModel, showing its name in the row's text
 * view and colouring that text according to the item's check flag. Rows are recycled through a
 * holder stored as the view's tag, so getView only inflates bm_main when the list hands it no view
 * to reuse.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.TrainDataDEMsgModel;

import java.util.List;

/**
 * @explain 部门
 */
public class DepartmentAdapter extends BaseAdapter{

	private Context context = null;
	private List<TrainDataDEMsgModel> departments = null;
	
	public DepartmentAdapter(Context context, List<TrainDataDEMsgModel> departments) {
		this.context = context;
		this.departments = departments;
	}

	@Override
	public int getCount() {
		return departments.size();
	}

	@Override
	public Object getItem(int position) {
		return departments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change whenever the list is reordered or
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DepartmentViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bumen_main, null);
			holder = new DepartmentViewHolder();
			convertView.setTag(holder);
			holder.nameView = (TextView) convertView.findViewById(R.id.show_name);
		} else {
			holder = (DepartmentViewHolder) convertView.getTag();
		}

		holder.nameView.setText(departments.get(position).getName());
		// Both branches set a colour, because a recycled row may still carry the colour of the
		// item it showed before.
		if (departments.get(position).isFlagCheck()) {
			//是否被选中
			holder.nameView.setTextColor(Color.parseColor("#ff0000"));
		} else {
			holder.nameView.setTextColor(Color.parseColor("#000000"));
		}
		
		return convertView;
	}
	
	class DepartmentViewHolder {
		// 名称
		TextView nameView;
	}
}
