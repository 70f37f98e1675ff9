/*
 * Shows one row per MyCourseDataQiYeModel, with the class name and the two counts from
 * getWachNumber and getNoWachNumber. setModels swaps the list and redraws. getView inflates the
 * row only when no view is recycled and looks up each view through ViewHolders.findView.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.MyCourseDataQiYeModel;

import java.util.ArrayList;
import java.util.List;

public class MyCourseAdapter extends BaseAdapter {

	/**
	 * The empty list is only a default; the constructor replaces it with the caller's list.
	 */
	List<MyCourseDataQiYeModel> models = new ArrayList<MyCourseDataQiYeModel>();
	private Context context;

	public MyCourseAdapter(Context context, List<MyCourseDataQiYeModel> models) {
		this.context = context;
		this.models = models;
	}

	public void setModels(List<MyCourseDataQiYeModel> models) {
		this.models = models;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the model at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with false gives the row the parent's layout params without attaching
			// it; the list view attaches it itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_activity_my_course_item, parent, false);
		}
		TextView yikan = (TextView) ViewHolders.findView(convertView, R.id.mc_yikan);
		TextView weikan = (TextView) ViewHolders.findView(convertView, R.id.mc_weikan);

		TextView mc_title = (TextView) ViewHolders.findView(convertView, R.id.mc_title);

		mc_title.setText(models.get(position).getClassName());

		// The counts are turned into text by concatenation, so a number is shown as its digits.
		yikan.setText("" + models.get(position).getWachNumber() + "");

		weikan.setText("" + models.get(position).getNoWachNumber() + "");

		return convertView;
	}

}
