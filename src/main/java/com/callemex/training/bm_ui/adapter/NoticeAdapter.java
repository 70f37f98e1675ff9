/*
 * Binds a list of notices, each row showing a title, a creation time, a picture and a read marker.
 * The holder built on first inflation is stored as the row's tag and reused when the list recycles
 * the row. updateNotices swaps the whole list and redraws.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.NoticeListModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

	private Context context;
	private List<NoticeListModel> notices ;

	public NoticeAdapter(Context context, List<NoticeListModel> notices) {
		this.context = context;
		this.notices = notices;
	}

	/**
	 * Keeps the given list by reference; later changes to it appear only after the list is
	 * notified again.
	 */
	public void updateNotices(List<NoticeListModel> notices) {
		this.notices = notices;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_notice_item, null);
			holder = new NoticeViewHolder();
			convertView.setTag(holder);
			holder.titleView = (TextView) convertView.findViewById(R.id.notice_title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.notice_img);
			holder.timeView = (TextView) convertView.findViewById(R.id.notice_time);
			holder.watchedLayout = (LinearLayout) convertView.findViewById(R.id.ll_yue);
		} else {
			holder = (NoticeViewHolder) convertView.getTag();
		}

		holder.titleView.setText(notices.get(position).getTitle());
		holder.timeView.setText(notices.get(position).getCreate_time());
		//是否阅读过的状态
		if (!TextUtils.isEmpty(notices.get(position).getWatch_status())) {
			if (notices.get(position).getWatch_status().equals("1")) {
				//阅读过
				holder.watchedLayout.setVisibility(View.VISIBLE);
			} else {
				holder.watchedLayout.setVisibility(View.GONE);
			}
		} else {
			//默认隐藏
			holder.watchedLayout.setVisibility(View.GONE);
		}
		
		// With a URL, Picasso shows the list's default picture until the download finishes.
		if (!TextUtils.isEmpty(notices.get(position).getHead_img())) {
			Picasso.with(context).load(notices.get(position).getHead_img())
					.placeholder(R.drawable.list_tu_default)
					.into(holder.imageView);
		} else {
			// Cancelling first stops a pending load, started for the row's previous notice, from
			// later overwriting the default picture set here.
			Picasso.with(context).cancelRequest(holder.imageView);
			holder.imageView.setImageResource(R.drawable.list_tu_default);
		}
		
		return convertView;
	}

	class NoticeViewHolder {
		// 标题
		TextView titleView;
		// 图标
		ImageView imageView;
		// 发布时间
		TextView timeView;
		//是否阅读状态
		LinearLayout watchedLayout;
	}

}
