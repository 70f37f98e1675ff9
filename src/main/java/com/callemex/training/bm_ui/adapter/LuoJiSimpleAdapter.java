/*
 * Shows up to six learners with avatar and real name, using the course grid's item layout. In mode
 * 1 each cell's selection checkbox is visible and reflects the model's flag; in other modes it is
 * hidden. It has no Handler or grid link, so any change to flags or mode shows only when the view
 * rebinds its cells.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.LuoJiJinDuModel;
import com.callemex.training.bm_ui.util.ImageLoader;
import com.callemex.training.bm_ui.view.RoundedCornerImageView;

import java.util.List;

public class LuoJiSimpleAdapter extends BaseAdapter {
	private Context context;
	private List<LuoJiJinDuModel> models;
	// 1表示可以多选，0表示不可以多选
	private int mode = 0;

	public LuoJiSimpleAdapter(Context context, List<LuoJiJinDuModel> models, int mode) {
		this.context = context;
		this.models = models;
		this.mode = mode;

	}

	@Override
	public int getCount() {
		// Caps the count at six; a list of 7 models shows 6 cells.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bm_kc_no_item, null);

			holder = new ViewHolder();
			convertView.setTag(holder);

			holder.icon = (RoundedCornerImageView) convertView.findViewById(R.id.show_icon);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choice);
			holder.name = (TextView) convertView.findViewById(R.id.show_name);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Visibility is set on every bind so a recycled cell from the other mode does not keep its
		// checkbox.
		if (mode == 1) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// Read from the model each bind, so a recycled checkbox shows this row's flag and not
			// the previous row's.
			holder.checkBox.setChecked(models.get(position).isCheckFlag());

		} else {
			holder.checkBox.setVisibility(View.GONE);

		}

		ImageLoader.loadImage(context, models.get(position).getHeadphotosmall(), holder.icon, 0);

		holder.name.setText(models.get(position).getRealname() + "");

		return convertView;
	}

	class ViewHolder {
		RoundedCornerImageView icon;
		TextView name;
		CheckBox checkBox;

	}

	public void selectAll() {
		if (models != null) {
			for (int i = 0; i < models.size(); i++) {
				// Only the model flags change; the caller has to trigger a rebind for the
				// checkboxes to show it.
				models.get(i).setCheckFlag(true);
			}
		}
	}

	public void setMode(int mode) {
		// Read on the next getView call.
		this.mode = mode;
	}
}
