/*
 * Shows rows that pair a drawable resource with a text entry split into a title and two scores.
 * The image array sets the row count, and rows are recycled through a holder kept in each view's
 * tag.
 */
package com.callemex.training.ui.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;

public class VideoScoreAdapter extends BaseAdapter {

	private int[] images;
	private final String[] details;

	public VideoScoreAdapter(int[] resIds, String[] details) {
		this.images = resIds;
		this.details = details;
	}

	@Override
	public int getCount() {
		// details must have at least as many entries as images, or getView throws on the later
		// rows.
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource id at that position.
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取控件 ，填充数据
		VideoScoreHolder mHolder = null;
		if (convertView == null) {
			mHolder = new VideoScoreHolder();
			convertView = View.inflate(parent.getContext(),
					R.layout.item_retaillist2, null);
			mHolder.title = (TextView) convertView.findViewById(R.id.tx_title);
			mHolder.score2 = (TextView) convertView
					.findViewById(R.id.tx_rattingbar_score2);
			mHolder.score1 = (TextView) convertView
					.findViewById(R.id.tx_rattingbar_score1);
			mHolder.preview = (ImageView) convertView.findViewById(R.id.img_video);
			convertView.setTag(mHolder);
		} else {
			mHolder = (VideoScoreHolder) convertView.getTag();
		}
		// Each entry needs at least three space-separated parts: "Course 4.5 98" gives the title
		// "Course", score1 "4.5" and score2 "98". Fewer parts throw, and a double space produces
		// an empty part.
		String[] parts =details[position].split(" ");
		mHolder.title.setText(parts[0]);
		mHolder.score1.setText(parts[1]);
		mHolder.score2.setText(parts[2]);
		mHolder.preview.setImageResource(images[position]);
		return convertView;
	}

	/**
	 * Caches a row's child views so binding a recycled row needs no lookups.
	 */
	static class VideoScoreHolder {
		TextView title;
		TextView score1;
		TextView score2;
		ImageView preview;
	}

}
