/*
 * Lists course certificates with their name, image, an award status badge and a buy button for a
 * paper copy. getView reuses recycled rows through a view holder kept in the view's tag. It then
 * sets the status badge, the button's visibility and the click listener again from the entry at
 * that position. Tapping buy opens a purchase dialog for that entry.
 */
package com.callemex.training.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.entity.LectureCertEntity;
import com.callemex.training.ui.customview.BuyCertDialog;

import java.util.List;

/**
 * 课程证书列表数据管理
 */
public class LectureCertAdapter extends BaseAdapter {
	private Context context = null;
	private List<LectureCertEntity> entries = null;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound.
	 */
	private LectureCertViewHolder holder;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param data
	 *            数据
	 */
	public LectureCertAdapter(Context context, List<LectureCertEntity> data) {
		this.context = context;
		this.entries = data;
		inflater = LayoutInflater.from(this.context);
	}

	/** 得到记录数 */
	@Override
	public int getCount() {
		// Requires a non-null list, because the list is read with no null check.
		return entries.size();
	}

	/** 获得当前项 */
	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	/** 返回条目ID */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 获得当前视图 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new LectureCertViewHolder();
			convertView = inflater.inflate(R.layout.item_lecture_cert, null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.tx_cert_name);

			holder.statusView = (TextView) convertView
					.findViewById(R.id.tx_cer_status);
			// This alpha covers the inflated background; each branch below that swaps the background
			// applies it again.
			holder.statusView.getBackground().setAlpha(100);

			holder.iconView = (ImageView) convertView
					.findViewById(R.id.img_cert);

			holder.buyView = (TextView) convertView
					.findViewById(R.id.btn_buypapercert);
			convertView.setTag(holder);

		} else {
			holder = (LectureCertViewHolder) convertView.getTag();
		}

		LectureCertEntity entry = entries.get(position);
		holder.nameView.setText(entry.getRewardTitle());

		// Status 1 hides the badge and status 2 shows the in-review badge. Any other value,
		// including an unknown code, shows the not-obtained badge.
		if (entry.getStatus() == 1) {// 已获得
			holder.statusView.setVisibility(View.GONE);
		} else if (entry.getStatus() == 2) {// 审核中
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setBackgroundResource(R.drawable.shape_lectcert_status_check_bg);
			holder.statusView.getBackground().setAlpha(100);
			holder.statusView.setText("审核中");
		} else { // 未获得
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView
					.setBackgroundResource(R.drawable.shape_lectcert_status_unget_bg);
			holder.statusView.getBackground().setAlpha(100);
			holder.statusView.setText("未获得");
		}

		// INVISIBLE rather than GONE keeps the button's space, so a row has the same layout
		// whether the certificate was bought or not.
		if (entry.getHasBuy() == 1) {// 已购买
			holder.buyView.setVisibility(View.INVISIBLE);
		} else { // 未购买
			holder.buyView.setVisibility(View.VISIBLE);
		}

		// A new listener is set on each bind, so a recycled button always acts on the position it
		// now shows.
		holder.buyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both hosts (MyLectureCertActivity, LectureCertDetailActivity) show the same dialog.
				new BuyCertDialog(context, R.style.CustomDialog, entries.get(position)).show();

			}
		});

		Glide.with(parent.getContext()).load(entry.getCertImage())
				.into(holder.iconView);

		return convertView;
	}

	/** ViewHolder，缓存条目中的控件 */
	static class LectureCertViewHolder {
		TextView nameView;
		TextView statusView;
		ImageView iconView;
		TextView buyView;
	}

}
