/*
 * Lists completed plans by course name, each row with a details button that opens
 * CorMyLuoDiZjDetaiilActivity for that plan. Rows reuse a holder kept in the view's tag. The click
 * listener is set again on every bind, so a recycled button always refers to its current position.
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
import com.callemex.training.bm_ui.model.PlanComModel;

import java.util.List;

public class PlanComAdapter extends BaseAdapter {

	private Context context;
	private List<PlanComModel> plans;

	public PlanComAdapter(Context context, List<PlanComModel> plans) {
		this.context = context;
		this.plans = plans;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		PlanComViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_plan_complete_item, null);
			holder = new PlanComViewHolder();
			convertView.setTag(holder);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.show_name);
			holder.detailButton = (Button) convertView.findViewById(R.id.button_msg);
		} else {
			holder = (PlanComViewHolder) convertView.getTag();
		}

		holder.nameView.setText(plans.get(position).getCoursename());

		// A new listener replaces the old one on each bind; position is declared final so the
		// anonymous class can read it.
		holder.detailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CorMyLuoDiZjDetaiilActivity.class);
				// The distribution id is read from the list when the button is clicked, not when
				// the row is bound, so it reflects whatever sits at that position at click time.
				intent.putExtra("distribution_id", plans.get(position).getDistribution_id());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	class PlanComViewHolder {
		// 课程名称
		TextView nameView;
		//详情查看按钮
		Button detailButton;
	}

}
