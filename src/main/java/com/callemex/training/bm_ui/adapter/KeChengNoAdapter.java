/*
 * Shows up to six not-yet-started learners whose cells work in one of two modes. In mode 1 a
 * checkbox is shown for multi-selection. In other modes the avatar opens a detail screen for that
 * learner. The owner can replace one model through updateModel, which posts its index to a
 * Handler. The Handler then re-checks just that cell's checkbox in the attached MyGridView instead
 * of rebinding the whole grid. setGridView must be called before such updates, or the refresh is
 * skipped.
 */
package com.callemex.training.bm_ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.KeChengNoMsgActivity;
import com.callemex.training.bm_ui.model.KeChengJinDuUserModel;
import com.callemex.training.bm_ui.view.RoundedCornerImageView;
import com.callemex.training.ui.customview.MyGridView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class KeChengNoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Public, so callers can read or change the backing list directly; getView and getItem always
	 * read this reference.
	 */
	public List<KeChengJinDuUserModel> models;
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

	public KeChengNoAdapter(Context context, List<KeChengJinDuUserModel> models, int mode) {
		this.context = context;
		this.models = models;
		this.mode = mode;
	}

	public void setGridView(MyGridView gridView) {
		this.gridView = gridView;
	}

	public void updateModel(KeChengJinDuUserModel model) {
		Message message = Message.obtain();
		int position = -1;
		// The scan does not stop at the first match, so if two entries share a user id the later
		// one is replaced.
		for (int i = 0; i < models.size(); i++) {
			KeChengJinDuUserModel model1 = models.get(i);
			if (model1.getUser_id() == model.getUser_id()) {
				position = i;
			}
		}
		message.arg1 = position;
		models.set(position, model);

		// The checkbox refresh happens later, when the Handler processes the message, not inside
		// this call.
		handler.sendMessage(message);
	}

	private void refreshCheckBox(int position) {
		if (gridView != null) {
			int start = gridView.getFirstVisiblePosition();

			// Converts the adapter position into a child index of the visible cells: with first
			// visible 2 and position 5, child 3 is used.
			View view = gridView.getChildAt(position - start);
			// Cells scrolled off screen have no child view; they pick up the new flag when getView
			// binds them again.
			if (view == null) {
				return;
			}
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_choice);
			checkBox.setChecked(((KeChengJinDuUserModel) getItem(position)).isCheckFlag());
		}
	}

	@Override
	public int getCount() {
		// Limits the grid to six cells even when more models are loaded.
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
			holder.icon.setClickable(false);
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.icon.setClickable(true);
			// A new listener is attached on every bind, so a recycled view always opens the row it
			// currently shows. The position is captured as final.
			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, KeChengNoMsgActivity.class);
					// The whole model is passed under the key "person".
					intent.putExtra("person", models.get(position));
					context.startActivity(intent);
				}
			});
		}
		holder.name.setText(models.get(position).getRealname() + "");
		loadImage(context, models.get(position).getHeadphotosmall(), holder.icon, 0);
		// Runs in both modes so a recycled checkbox never keeps another row's checked state.
		holder.checkBox.setChecked(models.get(position).isCheckFlag());
		return convertView;
	}

	class ViewHolder {
		RoundedCornerImageView icon;
		TextView name;
		CheckBox checkBox;
	}

	public void setMode(int mode) {
		// Takes effect on cells bound after this call; already drawn cells keep their old mode
		// until the grid rebinds them.
		this.mode = mode;
	}

	public void loadImage(Context context, String url, ImageView imageView, int mode) {

		int placeMode;
		if (mode == 0) {
			placeMode = R.drawable.touxiang_default;
		} else {
			placeMode = R.drawable.list_tu_default;
		}
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(context).load(url).placeholder(placeMode).into(imageView);
		} else {
			Picasso.with(context).cancelRequest(imageView);
			imageView.setImageResource(placeMode);
		}
	}

	public void selectAll() {
		if (models != null) {
			for (int i = 0; i < models.size(); i++) {
				// Only the models' flags change here. Checkboxes already on screen show it once
				// their cells are bound again.
				models.get(i).setCheckFlag(true);
			}
		}
	}
}
