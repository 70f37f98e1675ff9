/*
 * Lists items that already have a comment, using the same row layout as the comment-pending list:
 * course name, learner name, time and a button. Unlike that list, the button passes three separate
 * values to LuoDiYoupyActivity rather than the whole model. setModels replaces the list and
 * triggers a rebind, and rows are recycled through a ViewHolder tag.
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
import com.callemex.training.bm_ui.LuoDiYoupyActivity;
import com.callemex.training.bm_ui.model.LuoDiMsgModel;

import java.util.List;

public class LuoDiYouPyAdapter extends BaseAdapter {
	private Context context;
	private List<LuoDiMsgModel> models;

	public LuoDiYouPyAdapter(Context context, List<LuoDiMsgModel> models) {
		this.context = context;
		this.models = models;
	}

	public void setModels(List<LuoDiMsgModel> models) {
		this.models = models;
		// Notifying here makes the attached view call getCount and getView again against the new
		// list.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// No cap: all models become rows.
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflates the same layout as the comment-pending list, so the view ids below match
			// that layout.
			convertView = LayoutInflater.from(context).inflate(R.layout.bm_luodi_dianping_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.button = (Button) convertView.findViewById(R.id.button_msg);
			holder.name = (TextView) convertView.findViewById(R.id.show_name);
			holder.title = (TextView) convertView.findViewById(R.id.show_title);
			holder.time = (TextView) convertView.findViewById(R.id.show_time);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(models.get(position).getCoursename() + "");
		holder.name.setText(models.get(position).getRealname() + "");
		holder.time.setText(models.get(position).getTime() + "");

		// Replaced on every bind so the captured position always matches the row now shown.
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LuoDiYoupyActivity.class);
				// The activity receives the course name as "title", the user id as "uid" and the
				// distribution id under the key "distribute_id".
				intent.putExtra("title", models.get(position).getCoursename());
				intent.putExtra("uid", models.get(position).getUser_id());
				intent.putExtra("distribute_id", models.get(position).getDistribution_id());
				
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		Button button;
		TextView title, name, time;
	}
}
