/*
 * Binds lecture video entries to rows that show each video's title. Rows are recycled through a
 * holder stored in each view's tag.
 */
package com.callemex.training.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.entity.LectureDetail_VideoListEntity;

import java.util.List;

public class LectureVideoAdapter extends BaseAdapter {

	private static final String tag = LectureVideoAdapter.class.getSimpleName();
	/**
	 * Shared across getView calls; it refers to the holder of the row bound last.
	 */
	private LectureVideoHolder holder;
	// 上下文
	private Context context;
	private List<LectureDetail_VideoListEntity> videos = null;
	private LectureDetail_VideoListEntity current = null;
	private LayoutInflater inflater;

	public LectureVideoAdapter() {

	}

	public LectureVideoAdapter(Context context,
			List<LectureDetail_VideoListEntity> videos) {
		// Only this constructor sets the list and inflater that getCount and getView depend on.
		this.videos = videos;
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// A null list throws here, so the adapter must be built with a list.
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// On first inflation the title and preview views are found once and stored in the tag;
		// recycled rows read them back.
		if (convertView == null) {
			holder = new LectureVideoHolder();
			convertView = inflater.inflate(R.layout.item_lecturedetail_classhour,
					null);

			holder.preview = (ImageView) convertView
					.findViewById(R.id.img_video_preview);
			holder.title = (TextView) convertView.findViewById(R.id.tx_title);

			convertView.setTag(holder);
		} else {
			holder = (LectureVideoHolder) convertView.getTag();
		}

		current = videos.get(position);

		// Only the title is taken from the entity on each bind.
		holder.title.setText(current.getTitle());

		return convertView;
	}

	static class LectureVideoHolder {
		TextView title;
		ImageView preview;
	}
}
