/*
 * Lists every learner who finished a plan, each with avatar, real name, the getName value and the
 * plan-writing time, plus a checkbox. The mode chooses whether the checkbox shows and whether the
 * avatar takes clicks. setModels swaps the whole list and rebinds. updateModel replaces one model
 * by user id and posts its index to a Handler. The Handler then updates only that cell's checkbox
 * in the attached GridView. getCount is not capped, so every model gets a cell.
 */
package com.callemex.training.bm_ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.LuoJiJinDuModel;
import com.callemex.training.bm_ui.util.ImageLoader;
import com.callemex.training.bm_ui.view.RoundedCornerImageView;

import java.util.List;

public class LuoJiWcPlanAdapter extends BaseAdapter {
	private Context context;
	private List<LuoJiJinDuModel> models;
	// 1表示可以多选，0表示不可以多选
	private int mode = 0;

	private GridView gridView;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refreshCheckBox(msg.arg1);
		}
	};

	public LuoJiWcPlanAdapter(Context context, List<LuoJiJinDuModel> models, int mode) {
		this.context = context;
		this.models = models;
		this.mode = mode;
	}

	public void setModels(List<LuoJiJinDuModel> models) {
		this.models = models;
		// Makes the attached GridView call getCount and getView again against the new list.
		this.notifyDataSetChanged();
	}

	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}

	public void updateModel(LuoJiJinDuModel model) {
		Message message = Message.obtain();
		int location = -1;
		// The loop has no break, so when user ids repeat the last match is the one replaced and
		// refreshed.
		for (int i = 0; i < models.size(); i++) {
			LuoJiJinDuModel model2 = models.get(i);
			if (model2.getUser_id() == model.getUser_id()) {
				location = i;
			}
		}
		message.arg1 = location;
		models.set(location, model);
		// The cell is refreshed later, when the Handler processes the message, not during this
		// call.
		handler.sendMessage(message);
	}

	private void refreshCheckBox(int position) {
		if (gridView != null) {
			int start = gridView.getFirstVisiblePosition();
			// Subtracting the first visible position turns the adapter index into a child index:
			// position 10 with first visible 8 reads child 2.
			View view = gridView.getChildAt(position - start);
			// Off-screen positions have no child view and are left for the next bind.
			if (view != null) {
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_choice);
				checkBox.setChecked(((LuoJiJinDuModel) getItem(position)).isCheckFlag());
			}
		} 
	}

	@Override
	public int getCount() {
		// No cap: a list of 20 models gives 20 cells.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.bm_luodi_wc_plan_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.icon = (RoundedCornerImageView) convertView.findViewById(R.id.show_icon);
			holder.name = (TextView) convertView.findViewById(R.id.show_name);
			holder.position = (TextView) convertView.findViewById(R.id.show_zhiwei);
			holder.time = (TextView) convertView.findViewById(R.id.show_time);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choice);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Mode 1 shows the checkbox and makes the avatar ignore clicks. Mode 2 shows the checkbox
		// without changing the avatar's clickable state. Modes other than 1, 2 and 3 hide the
		// checkbox.
		if (mode == 1) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.icon.setClickable(false);
		} else if (mode == 2) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else if (mode == 3) {
			holder.checkBox.setChecked(false);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		// Runs in every mode, so the box always ends with the row's own flag, even on a recycled
		// cell.
		holder.checkBox.setChecked(models.get(position).isCheckFlag());
		holder.name.setText(models.get(position).getRealname() + "");
		// The model's getName value fills the show_zhiwei view.
		holder.position.setText(models.get(position).getName() + "");
		holder.time.setText(models.get(position).getWrite_plan_time() + "");
		ImageLoader.loadImage(context, models.get(position).getHeadphotosmall(), holder.icon, 0);
		return convertView;
	}

	class ViewHolder {
		RoundedCornerImageView icon;
		TextView name;
		TextView position;
		TextView time;
		CheckBox checkBox;
	}

	public void setMode(int mode) {
		// Does not notify the view; cells pick up the new mode when they are bound again.
		this.mode = mode;

	}

}
