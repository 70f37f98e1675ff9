/*
 * Renders a preview of at most six LuoJiJinDuModel entries, each with a rounded avatar, real name,
 * summary write time and a score area. When the plan score is "888" the score text is blanked and
 * the hg image hidden. Otherwise the summarize score is shown and the image is visible. getCount
 * caps the row count, so getView only asks for the first six positions.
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
import com.callemex.training.bm_ui.model.LuoJiJinDuModel;
import com.callemex.training.bm_ui.util.ImageLoader;
import com.callemex.training.bm_ui.view.RoundedCornerImageView;

import java.util.List;

public class LuoJiJinDuPreviewAdapter extends BaseAdapter {

	private Context context;
	private List<LuoJiJinDuModel> models;
	int itemIds[] = {};

	public LuoJiJinDuPreviewAdapter(Context context,
			List<LuoJiJinDuModel> models) {
		this.context = context;
		this.models = models;

	}

	/**
	 * For example, 10 models give 6 rows and 4 models give 4.
	 */
	@Override
	public int getCount() {
		// Shows at most six entries.
		if (models.size() <= 6) {
			return models.size();
		} else {
			return 6;
		}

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
		LuoJiJinDuPreviewHolder holder = null;
		if (convertView == null) {
			// Inflates the row only when no recycled view is offered, then caches its five views
			// in the tag holder.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_luodi_zj_item, null);
			holder = new LuoJiJinDuPreviewHolder();
			convertView.setTag(holder);
			holder.icon = (RoundedCornerImageView) convertView
					.findViewById(R.id.show_icon);
			holder.name = (TextView) convertView.findViewById(R.id.show_name);
			holder.scoreMsg = (TextView) convertView
					.findViewById(R.id.show_score_msg);
			holder.time = (TextView) convertView.findViewById(R.id.show_time);
			holder.hgIcon = (ImageView) convertView.findViewById(R.id.show_hg);

		} else {

			holder = (LuoJiJinDuPreviewHolder) convertView.getTag();
		}

		// The avatar is requested on every bind, with 0 passed as the last argument.
		ImageLoader.loadImage(context, models.get(position).getHeadphotosmall(),
				holder.icon, 0);
		holder.name.setText("" + models.get(position).getRealname());
		holder.time.setText("" + models.get(position).getWrite_summary_time());
		// The test reads the plan score while the displayed value is the summarize score; both
		// branches set text and visibility so a recycled row drops the previous entry's state.
		if (models.get(position).getPlan_score().equals("888")) {
			holder.scoreMsg.setText("");
			holder.hgIcon.setVisibility(View.GONE);
		} else {
			holder.scoreMsg.setText(""
					+ models.get(position).getSummarize_score() + "");
			holder.hgIcon.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Caches the five row views for reuse.
	 */
	class LuoJiJinDuPreviewHolder {
		RoundedCornerImageView icon;
		TextView name;
		TextView scoreMsg;
		TextView time;
		ImageView hgIcon;
	}

}
