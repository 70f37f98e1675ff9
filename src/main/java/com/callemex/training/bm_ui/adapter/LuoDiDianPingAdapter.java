/*
 * Lists every item to be commented on, showing course name, learner name and time. Each row's
 * button opens LuoDiNopyMsgActivity for that row's model. setModels swaps in a new list and asks
 * the attached view to rebind, and getView reuses recycled rows through a ViewHolder tag.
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
import com.callemex.training.bm_ui.LuoDiNopyMsgActivity;
import com.callemex.training.bm_ui.model.LuoDiMsgModel;

import java.io.Serializable;
import java.util.List;

public class LuoDiDianPingAdapter extends BaseAdapter {
	private Context context;
	private List<LuoDiMsgModel> models;

	public LuoDiDianPingAdapter(Context context, List<LuoDiMsgModel> models) {
		this.context = context;
		this.models = models;
	}

	public void setModels(List<LuoDiMsgModel> models) {
		// Replaces the reference rather than copying entries, so later edits to the caller's list
		// show up after the next refresh.
		this.models = models;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Unlike the capped grids, every model gets a row; an empty list shows nothing.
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

		// Re-attached on each bind so a recycled row's button points at its current position
		// rather than the row it was first built for.
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LuoDiNopyMsgActivity.class);
				// The cast selects the Serializable overload of putExtra, so the model is passed
				// whole under "person".
				intent.putExtra("person", (Serializable) models.get(position));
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
