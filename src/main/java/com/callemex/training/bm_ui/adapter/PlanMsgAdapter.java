/*
 * Lists plans with their course name and write_summary_time in the bm_plan_complete_item layout,
 * plus a button that opens CorMyLuoDiZjDetaiilActivity for the plan. Rows are recycled through a
 * holder kept in the view's tag. updatePlans replaces the list and redraws it.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.CorMyLuoDiZjDetaiilActivity;
import com.callemex.training.bm_ui.model.PlanMsgModel;

import java.util.List;

public class PlanMsgAdapter extends BaseAdapter {

	private Context context;
	private List<PlanMsgModel> plans;

	public PlanMsgAdapter(Context context, List<PlanMsgModel> plans) {
		this.context = context;
		this.plans = plans;
	}

	public void updatePlans(List<PlanMsgModel> plans) {
		this.plans = plans;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return plans.size();
	}

	@Override
	public Object getItem(int position) {
		return plans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlanMsgViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_plan_complete_item, null);
			holder = new PlanMsgViewHolder();
			convertView.setTag(holder);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.show_name);
			holder.button = (Button) convertView.findViewById(R.id.button_msg);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.p_time);
		} else {
			holder = (PlanMsgViewHolder) convertView.getTag();
		}

		holder.nameView.setText(plans.get(position).getCoursename());
		// Prefixes the time with "提交时间：" as received; a null time shows as the text "null".
		holder.timeView.setText("提交时间：" + plans.get(position).getWrite_summary_time());

		// The id is captured when the row is bound, so a click opens the plan shown at that moment
		// even if the list is replaced before the click.
		final String distributionId = plans.get(position)
				.getDistribution_id();

		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						CorMyLuoDiZjDetaiilActivity.class);
				intent.putExtra("distribution_id", distributionId);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class PlanMsgViewHolder {
		// 课程名称
		TextView nameView;
		// 详情查看按钮
		Button button;
		/**
		 * Only this adapter looks this view up; the same layout also backs PlanComAdapter, which
		 * does not set it.
		 */
		TextView timeView;
	}

}
