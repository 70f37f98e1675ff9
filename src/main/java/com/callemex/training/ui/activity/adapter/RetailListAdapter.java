/*
 * Binds course entries to rows with a title, lecturer, rating stars and score, cover image, a view
 * count, a duration or upload-date line and a badge. Two switches set after construction change
 * what a row shows. In try-learn mode the row shows a try-learn badge (only when enabled) and the
 * course duration, while normal mode shows the upload time and a free-course badge. The
 * three-argument constructor can turn off the view-count line. Rows are recycled through a view
 * holder kept in the view's tag.
 */
package com.callemex.training.ui.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.entity.RetailList_ItemEntity;

import java.util.List;
import java.util.Locale;

/**
 * 课程列表
 */
public class RetailListAdapter extends BaseAdapter {
	private Context context = null;
	private static final String TAG = RetailListAdapter.class.getSimpleName();
	private List<RetailList_ItemEntity> entries = null;
	private LayoutInflater inflater;

	/**
	 * Both flags are read during getView, so callers set them before the list is drawn or refresh
	 * the list after changing them.
	 */
	private boolean tryLearnMode = false;// 试听模式
	private boolean tryLearnEnabled = false;// 是否显示试听标识

	/**
	 * 是否显示观看人数
	 */
	private boolean showViewCount = true;

	private RetailListViewHolder holder;

	public RetailListAdapter(Context context, List<RetailList_ItemEntity> data) {
		this.context = context;
		this.entries = data;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Same as the two-argument constructor, but lets the caller hide the view count, which the
	 * other constructor keeps shown.
	 */
	public RetailListAdapter(Context context, List<RetailList_ItemEntity> data,
			boolean showViewCount) {
		this.context = context;
		this.entries = data;
		inflater = LayoutInflater.from(this.context);
		this.showViewCount = showViewCount;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new RetailListViewHolder();
			convertView = inflater.inflate(R.layout.item_retaillist, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tx_title);
			holder.lecturerView = (TextView) convertView
					.findViewById(R.id.tx_lecturer);
			holder.durationView = (TextView) convertView
					.findViewById(R.id.tx_duration);
			holder.videoImageView = (ImageView) convertView
					.findViewById(R.id.img_video);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar);

			holder.freeView = (ImageView) convertView
					.findViewById(R.id.img_free);
			holder.viewCountView = (TextView) convertView
					.findViewById(R.id.tx_viewcount);

			holder.scoreView = (TextView) convertView
					.findViewById(R.id.tx_rattingbar_score);

			convertView.setTag(holder);
		} else {
			holder = (RetailListViewHolder) convertView.getTag();
		}

		RetailList_ItemEntity entry = entries.get(position);

		if (showViewCount) {
			holder.viewCountView.setVisibility(View.VISIBLE);
			holder.viewCountView.setText("观看人数:" + entry.getCount());
			// An alpha of 100 out of 255 gives the count a translucent black backdrop.
			holder.viewCountView.setBackgroundColor(Color.argb(100, 0, 0, 0));
		} else {
			holder.viewCountView.setVisibility(View.INVISIBLE);
		}

		// The score is rounded to one decimal, parsed back and cast to int, which drops the
		// fraction. For example, 4.7 becomes "4.7" and then 4, while 4.96 becomes "5.0" and then
		// 5. A star value of zero or less shows the unrated text instead.
		String scoreText = String.format(Locale.US, "%.1f", entry.getStar());
		if (entry.getStar() <= 0) {
			holder.scoreView.setText("未评分");
		} else {
			holder.scoreView
					.setText((int) Double.parseDouble(scoreText) + "");
		}

		holder.titleView.setText(entry.getTitle());
		holder.ratingBar.setRating(entry.getStar());
		Log.d(TAG, "imgUrl：" + entry.getVideoImage());
		Glide.with(parent.getContext())
				.load(entry.getVideoImage())
				.into(holder.videoImageView);

		// Every branch below sets both the badge and the duration line, because a recycled row may
		// come from either mode or from an item in a different state.
		if (tryLearnMode) {// 试听模式
			if (!tryLearnEnabled) {// 不显示试听标识
				holder.freeView.setVisibility(View.INVISIBLE);
			} else {
				holder.freeView.setVisibility(View.VISIBLE);
				holder.freeView.setImageResource(R.drawable.video_try_learn);
			}

			// 试听模式，显示课程时长
			if (!TextUtils.isEmpty(entry.getDuration())) {
				holder.durationView.setVisibility(View.VISIBLE);
				holder.durationView.setText("时长:" + entry.getDuration());
			} else {
				holder.durationView.setVisibility(View.GONE);
			}
		} else {
			// 非试听模式，不做是否有时长判断，显示上传时间
			holder.durationView.setVisibility(View.VISIBLE);
			holder.durationView.setText("上传时间:" + entry.getCreateDate());

			// 非试听模式，显示免费课程图片
			if (!TextUtils.isEmpty(entry.getIsFree())
					&& !entry.getIsFree().equals("0")) {
				holder.freeView.setVisibility(View.VISIBLE);
				holder.freeView.setImageResource(R.drawable.video_free);
			} else {
				holder.freeView.setVisibility(View.INVISIBLE);
			}
		}

		holder.lecturerView.setText("讲师:" + entry.getLecturer());

		return convertView;
	}

	static class RetailListViewHolder {
		TextView titleView;
		RatingBar ratingBar;
		TextView lecturerView;
		// 时长
		TextView durationView;
		ImageView videoImageView;
		ImageView freeView;

		/**
		 * 观看人数
		 */
		TextView viewCountView;

		/**
		 * 评分
		 */
		TextView scoreView;
	}

	public void setTryLearnMode(boolean tryLearnMode) {
		this.tryLearnMode = tryLearnMode;
	}

	public void setTryLearnEnabled(boolean isTryLearnEnabled) {
		this.tryLearnEnabled = isTryLearnEnabled;
	}

}
