/*
 * Binds training-survey rows with a title, a start-to-end range, a short department summary and a
 * status label. The label's text and colour come from the item's own status or, when a filter is
 * set, from the filter value. Only items whose status is 1 or 2 get a click listener, which opens
 * DiaoYanBooksActivity with the item id. updateData replaces the list and the filter together and
 * rebinds.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.DiaoYanBooksActivity;
import com.callemex.training.bm_ui.model.PeiXunSurveyDy;

import java.util.ArrayList;
import java.util.List;

public class PeiXunSurveyAdapter extends BaseAdapter {

	List<PeiXunSurveyDy> items = new ArrayList<>();
	private Context context;
	String statusFilter = "";// 0未开始 1进行中 2已结束 空代表不筛选

	public PeiXunSurveyAdapter(Context context, List<PeiXunSurveyDy> items, String statusFilter) {
		this.context = context;
		this.items = items;
		this.statusFilter = statusFilter;
	}

	/**
	 * Both values are replaced before notifyDataSetChanged, so the rebind sees the new list and
	 * the new filter as a pair.
	 */
	public void updateData(List<PeiXunSurveyDy> items, String statusFilter) {
		this.items = items;
		this.statusFilter = statusFilter;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bm_frag_pxsurvey_dy_item, parent, false);
		}
		TextView tv_title = (TextView) ViewHolders.findView(convertView, R.id.tv_title);
		TextView tv_status = (TextView) ViewHolders.findView(convertView, R.id.tv_status);
		TextView tv_time_range = (TextView) ViewHolders.findView(convertView, R.id.tv_time_range);
		TextView tv_range = (TextView) ViewHolders.findView(convertView, R.id.tv_range);

		LinearLayout ll_px_dy_item = (LinearLayout) ViewHolders.findView(convertView, R.id.ll_px_dy_item);

		PeiXunSurveyDy item = items.get(position);

		tv_title.setText(item.getTitle()); // 标题
		tv_time_range.setText(item.getStart_time() + "至" + item.getEnd_time());
		// 部门列表 显示 : 略过滤 + n个部门
		List<String> send_range = item.getSend_range();
		String displayText = "";
		// The summary lists at most the first three departments, then the total count. For
		// [A,B,C,D,E] the loop builds "A,B,C,", the substring drops the final comma, and the
		// result is "A,B,C等5个部门". For [A,B] it gives "A,B等2个部门". A null or empty list leaves the
		// text empty.
		if (send_range != null && send_range.size() > 0) {
			String filterText = "";// 略过滤
			for (int i = 0; i < send_range.size(); i++) {
				if (i<3) {
					filterText = filterText + send_range.get(i) + ",";
				}
			}
			// size > 0 guarantees that at least one element and a comma were appended, so there is
			// always one character to drop.
			filterText = filterText.substring(0, filterText.length() - 1);
			displayText = filterText + "等" + send_range.size() + "个部门";
		}

		tv_range.setText(displayText); // 部门列表

		// An empty filter takes the label from the item. A null filter goes to the else branch and
		// matches none of its values, as does an unknown status in either branch, so the label
		// keeps whatever text and colour the recycled row had.
		if ("".equals(statusFilter)) {
			if ("0".equals(item.getStatus())) {
				// 未开始
				tv_status.setText("未开始");
				tv_status.setTextColor(Color.parseColor("#777777"));
			} else if ("1".equals(item.getStatus())) {
				// 进行中
				tv_status.setText("进行中");
				tv_status.setTextColor(Color.parseColor("#5F97FA"));
			} else if ("2".equals(item.getStatus())) {
				// 已结束
				tv_status.setText("已结束");
				tv_status.setTextColor(Color.parseColor("#EF5B4F"));
			}
		} else {
			// 本身已经筛选过了，不必再赘余的显示状态
			if ("0".equals(statusFilter)) {
				// 未开始
				tv_status.setText("未开始");
				tv_status.setTextColor(Color.parseColor("#777777"));
			} else if ("1".equals(statusFilter)) {
				// 进行中
				tv_status.setText("进行中");
				tv_status.setTextColor(Color.parseColor("#5F97FA"));
			} else if ("2".equals(statusFilter)) {
				// 已结束
				tv_status.setText("已结束");
				tv_status.setTextColor(Color.parseColor("#EF5B4F"));
			}
		}

		// Clickability follows the item's own status even when a filter is set. Status 0 and any
		// other value reach the else branch and clear the listener.
		if ("1".equals(item.getStatus()) | "2".equals(item.getStatus())) {
			// 进行中或已结束
			ll_px_dy_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, DiaoYanBooksActivity.class);
					// The item is read when the click happens, not at bind time. If the list was
					// replaced after binding, the id comes from whatever item now sits at that
					// position.
					intent.putExtra("id", items.get(position).getId());
					context.startActivity(intent);
				}
			});
		} else {
			// 复用的条目不保留之前的点击事件
			ll_px_dy_item.setOnClickListener(null);
		}

		return convertView;
	}
}
