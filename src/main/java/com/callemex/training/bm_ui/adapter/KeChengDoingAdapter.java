/*
 * Shows up to six in-progress learners, each with an avatar, real name and completion percentage.
 * Recycled cells are rebound through a ViewHolder kept in the view's tag. Avatars go through
 * loadImage, which either starts a Picasso load or cancels any pending one and shows a
 * placeholder.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.KeChengJinDuUserModel;
import com.callemex.training.bm_ui.view.RoundedCornerImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class KeChengDoingAdapter extends BaseAdapter {
	private Context context;
	private List<KeChengJinDuUserModel> models;

	public KeChengDoingAdapter(Context context, List<KeChengJinDuUserModel> models) {
		this.context = context;
		this.models = models;
	}

	@Override
	public int getCount() {
		// Exposes at most six rows: 9 models give 6 cells, 3 give 3.
		return models.size() <= 6 ? models.size() : 6;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bm_kc_doing_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.icon = (RoundedCornerImageView) convertView.findViewById(R.id.show_icon);
			holder.name = (TextView) convertView.findViewById(R.id.show_name);
			holder.progress = (TextView) convertView.findViewById(R.id.show_jindu);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(models.get(position).getRealname() + "");
		loadImage(context, models.get(position).getHeadphotosmall(), holder.icon, 0);
		// Builds the label from a fixed prefix, the model's process value and a percent sign, so a
		// process of 40 ends in "40%".
		holder.progress.setText("已完成：" + models.get(position).getProcess() + "%");
		return convertView;
	}

	class ViewHolder {
		RoundedCornerImageView icon;
		TextView name, progress;
	}
	
	public void loadImage(Context context, String url, ImageView imageView, int mode) {

		int placeMode;
		if (mode == 0) {
			placeMode = R.drawable.touxiang_default;
		} else {
			placeMode = R.drawable.list_tu_default;
		}
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(context).load(url).placeholder(placeMode).into(imageView);
		} else {
			// A recycled ImageView may still have a Picasso request pending for an earlier row.
			// Cancelling it keeps that download from replacing the placeholder when it finishes.
			Picasso.with(context).cancelRequest(imageView);
			imageView.setImageResource(placeMode);
		}
	}
}
