/*
 * Shows up to six not-started learners for a second kind of training. It uses the same item layout
 * as the course grid, and a mode switch decides whether selection checkboxes appear. updateModel
 * swaps in a changed model by user id and posts its index to a Handler. The Handler then updates
 * only that cell's checkbox in the attached MyGridView. Avatars are loaded through ImageLoader.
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
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.LuoJiJinDuModel;
import com.callemex.training.bm_ui.util.ImageLoader;
import com.callemex.training.bm_ui.view.RoundedCornerImageView;
import com.callemex.training.ui.customview.MyGridView;

import java.util.List;

public class LuoJiNoAdapter extends BaseAdapter {
	private Context context;
	private List<LuoJiJinDuModel> models;
	// 1表示可以多选，0表示不可以多选
	private int mode = 0;

	private MyGridView gridView;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refreshCheckBox(msg.arg1);
		}
	};

	public LuoJiNoAdapter(Context context, List<LuoJiJinDuModel> models, int mode) {
		this.context = context;
		this.models = models;
		this.mode = mode;
	}

	public void setGridView(MyGridView gridView) {
		this.gridView = gridView;
	}

	public void updateModel(LuoJiJinDuModel model) {
		Message message = Message.obtain();
		int location = -1;
		// Keeps scanning after a hit, so with duplicate user ids the last matching index wins.
		for (int i = 0; i < models.size(); i++) {
			LuoJiJinDuModel model2 = models.get(i);
			if (model2.getUser_id() == model.getUser_id()) {
				location = i;
			}
		}
		message.arg1 = location;
		models.set(location, model);
		handler.sendMessage(message);
	}

	private void refreshCheckBox(int position) {
		if (gridView != null) {
			int start = gridView.getFirstVisiblePosition();
			// Maps the adapter position onto visible children by subtracting the first visible
			// position: position 4 with first visible 1 reads child 3.
			View view = gridView.getChildAt(position - start);
			// A null child means the cell is off screen; it gets the current flag the next time it
			// is bound.
			if (view != null) {
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_choice);
				checkBox.setChecked(((LuoJiJinDuModel) getItem(position)).isCheckFlag());
			}
		} 
	}

	@Override
	public int getCount() {
		// Shows at most six cells: 8 models give 6, 2 give 2.
		return models.size() <= 6 ? models.size() : 6;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.bm_kc_no_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.icon = (RoundedCornerImageView) convertView.findViewById(R.id.show_icon);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choice);
			holder.name = (TextView) convertView.findViewById(R.id.show_name);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mode == 1) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// The checked state is set only while the checkbox is visible; in other modes the
			// hidden box may keep a recycled cell's state.
			holder.checkBox.setChecked(models.get(position).isCheckFlag());
			// In selection mode the avatar stops taking clicks; other modes make it clickable
			// again.
			holder.icon.setClickable(false);
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.icon.setClickable(true);
		}
		ImageLoader.loadImage(context, models.get(position).getHeadphotosmall(), holder.icon, 0);

		holder.name.setText(models.get(position).getRealname() + "");

		return convertView;
	}

	class ViewHolder {
		RoundedCornerImageView icon;
		TextView name;
		CheckBox checkBox;

	}

	public void setMode(int mode) {
		// Used by the next bind only; the grid must rebind its cells for visible ones to switch
		// mode.
		this.mode = mode;

	}

	public void selectAll() {
		if (models != null) {
			for (int i = 0; i < models.size(); i++) {

				// Sets flags in the models only; on-screen checkboxes update once their cells are
				// rebound.
				models.get(i).setCheckFlag(true);
			}
		}
	}
}
