/*
 * Lists PlanMsgModel entries, each showing its course name and submit time. Each row also carries
 * a button that starts DoZongJieActivity with that entry's distribution id. setPlanList swaps in a
 * new list and triggers a rebind. getView and the click handler both read whichever list is
 * current when they run. Rows are recycled through a ViewHolder tag.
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
import com.callemex.training.bm_ui.DoZongJieActivity;
import com.callemex.training.bm_ui.model.PlanMsgModel;

import java.util.List;

public class PlanSummaryAdapter extends BaseAdapter {

	private Context context;

	private List<PlanMsgModel> planList;

	public PlanSummaryAdapter(Context context, List<PlanMsgModel> planList) {
		this.context = context;
		this.planList = planList;
	}

	/**
	 * Replaces the reference rather than merging. notifyDataSetChanged makes the list view query
	 * getCount again and rebind the visible rows. The list must not be null, since getCount calls
	 * size on it.
	 */
	public void setPlanList(List<PlanMsgModel> planList) {
		this.planList = planList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return planList.size();
	}

	@Override
	public Object getItem(int position) {
		return planList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bm_plan_zongjie_like, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.msgButton = (Button) convertView.findViewById(R.id.button_msg);
			viewHolder.courseNameText = (TextView) convertView.findViewById(R.id.p_name);
			viewHolder.submitTimeText = (TextView) convertView.findViewById(R.id.p_time);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.courseNameText.setText(planList.get(position).getCoursename());
		viewHolder.submitTimeText.setText("提交时间：" + planList.get(position).getWrite_plan_time());
		
		// A new listener replaces the old one on every bind, so a recycled button opens the entry
		// for its current position. The listener reads planList only when tapped, so after
		// setPlanList it takes the entry at that position from the new list.
		viewHolder.msgButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i_doZongjie = new Intent(context,DoZongJieActivity.class);
				// The target activity has to read the id under this same key, "distribution_id".
				i_doZongjie.putExtra("distribution_id", planList.get(position).getDistribution_id());
				context.startActivity(i_doZongjie);
			}
		});

		return convertView;
	}

	class ViewHolder {
		private TextView courseNameText, submitTimeText;
		private Button msgButton;
	}

}
