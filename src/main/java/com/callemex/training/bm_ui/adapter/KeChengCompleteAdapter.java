/*
 * Fills each cell with a finished learner's avatar, real name, finish time and a pass marker.
 * Recycled cells keep their ViewHolder as the view's tag. getView hands the avatar URL to
 * loadImage, which starts a Picasso download or shows a local placeholder. At most six rows are
 * exposed.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.KeChengJinDuUserModel;
import com.callemex.training.bm_ui.view.RoundedCornerImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class KeChengCompleteAdapter extends BaseAdapter {
	private Context context;
	private List<KeChengJinDuUserModel> models;

	public KeChengCompleteAdapter(Context context,
			List<KeChengJinDuUserModel> models) {
		this.context = context;
		this.models = models;
	}

	@Override
	public int getCount() {
		// Caps the row count at six: 10 models give 6 cells and 4 models give 4. getItem still
		// indexes the full list.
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
			// Inflating with a null parent means the item's root layout params are not resolved
			// against the grid.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_kc_complete_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.icon = (RoundedCornerImageView) convertView
					.findViewById(R.id.show_icon);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_choice);
			holder.name = (TextView) convertView.findViewById(R.id.show_name);
			holder.time = (TextView) convertView.findViewById(R.id.show_time);
			holder.passIcon = (ImageView) convertView
					.findViewById(R.id.show_hg);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The shared item layout has a checkbox this list does not use, so it is hidden on every
		// bind, recycled views included.
		holder.checkBox.setVisibility(View.GONE);
		holder.name.setText(models.get(position).getRealname());
		// Appending an empty string hands setText text rather than a value that could be read as a
		// resource id.
		holder.time.setText(models.get(position).getFinish_time() + "");
		// Only the string "1" shows the pass icon. Any other value hides it, which also clears an
		// icon left visible by a recycled cell.
		if (models.get(position).getIspass().equals("1")) {
			holder.passIcon.setVisibility(View.VISIBLE);

		} else {
			holder.passIcon.setVisibility(View.GONE);

		}

		loadImage(context, models.get(position).getHeadphotosmall(),
				holder.icon, 0);
		return convertView;
	}

	class ViewHolder {
		RoundedCornerImageView icon;
		TextView name, time;
		CheckBox checkBox;
		ImageView passIcon;
	}

	public void loadImage(Context context, String url, ImageView imageView,
			int mode) {

		// Mode 0 picks the default avatar as placeholder; any other mode picks the default list
		// picture.
		int placeMode;
		if (mode == 0) {
			placeMode = R.drawable.touxiang_default;
		} else {
			placeMode = R.drawable.list_tu_default;
		}
		// An empty or null URL skips Picasso and sets the placeholder directly.
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(context).load(url).placeholder(placeMode)
					.into(imageView);
		} else {
			imageView.setImageResource(placeMode);
		}
	}
}
