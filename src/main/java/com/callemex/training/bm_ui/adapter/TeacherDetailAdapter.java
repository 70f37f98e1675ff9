/*
 * Shows a teacher's course entries. Each row has a cover image, title, publish time, the average
 * grade as text and as a rating bar, the teacher's name, and a background picked by whether the
 * entry has a distribution id. setDetailList swaps in a new list and refreshes the view. Rows are
 * recycled through a ViewHolder tag, and every field is set on each bind, so reused rows keep no
 * old values.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.TeacherDetailItemModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TeacherDetailAdapter extends BaseAdapter {

	private Context context;
	private List<TeacherDetailItemModel> detailList;

	public TeacherDetailAdapter(Context context,
			List<TeacherDetailItemModel> detailList) {
		this.context = context;
		this.detailList = detailList;
	}

	/**
	 * Replaces the list reference and calls notifyDataSetChanged so the visible rows rebind. The
	 * list must not be null, since getCount calls size on it.
	 */
	public void setDetailList(List<TeacherDetailItemModel> detailList) {
		this.detailList = detailList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return detailList.size();
	}

	@Override
	public Object getItem(int position) {
		return detailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The position parameter is not final here, because no callback in this method captures it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_tea_rank_msg_item, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.coverImage = (ImageView) convertView
					.findViewById(R.id.img);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.shou_xinyong);
			viewHolder.dateText = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.scoreText = (TextView) convertView
					.findViewById(R.id.tv_score);
			viewHolder.teacherText = (TextView) convertView
					.findViewById(R.id.tv_teacher);
			viewHolder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// With a non-empty cover URL, Picasso loads it behind the default placeholder. With an
		// empty or null URL, the pending request is cancelled first, so a load started for the
		// row's earlier position cannot replace the default.
		if(!(TextUtils.isEmpty(detailList.get(position).getCoverimg()))){
			Picasso.with(context)
			.load(detailList.get(position).getCoverimg())
			.placeholder(R.drawable.list_tu_default)
			.into(viewHolder.coverImage); 
		}else{
			Picasso.with(context).cancelRequest(viewHolder.coverImage);
			viewHolder.coverImage.setImageResource(R.drawable.list_tu_default); 
		}
		
		viewHolder.titleText.setText(detailList.get(position).getCoursename());
		viewHolder.dateText.setText("发布时间：" + detailList.get(position).getCreatetime());
		// The same getGradeavg value feeds both the text with "分" appended and ScoreUtils.toRating
		// for the bar, so the text and the stars always come from one field.
		viewHolder.scoreText.setText(detailList.get(position).getGradeavg()
				+ "分");
		viewHolder.ratingBar
				.setRating(com.callemex.training.bm_ui.util.ScoreUtils.toRating(detailList.get(
						position).getGradeavg()));
		viewHolder.teacherText.setText("讲师：" + detailList.get(position).getRealname());
		// A non-empty distribution id gives #f6f6f6, and an empty or null one gives #eeeeee. Both
		// branches set a colour, so a recycled row never keeps its previous background.
		if(!(TextUtils.isEmpty(detailList.get(position).getDistribution_id()))){
			viewHolder.itemLayout.setBackgroundColor(Color.parseColor("#f6f6f6"));
		}else  {
			viewHolder.itemLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView coverImage;
		private TextView titleText, dateText, scoreText, teacherText;
		private RatingBar ratingBar;
		private LinearLayout itemLayout;
	}

}
