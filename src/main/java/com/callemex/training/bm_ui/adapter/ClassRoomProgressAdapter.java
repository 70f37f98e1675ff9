/*
 * Fills a list view with one row for each ClassRoomZYModel, but never more than the first four
 * entries of the list. getView inflates the row layout only when it has no recycled view. It keeps
 * the row's two text views in a ViewHolder stored as the view's tag, so later binds only reset the
 * text. Each row shows the class name and a sentence built from the entry's done and undone
 * amounts. The adapter keeps the caller's list reference and has no setter.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.ClassRoomZYModel;

import java.util.List;

public class ClassRoomProgressAdapter extends BaseAdapter {

	private Context context;
	private List<ClassRoomZYModel> classList;

	public ClassRoomProgressAdapter(Context context,
			List<ClassRoomZYModel> classList) {
		this.context = context;
		this.classList = classList;
	}

	// Shows at most four entries
	@Override
	public int getCount() {
		// Example: six entries give 4 rows, two entries give 2 rows, and an empty list gives 0.
		// getItem and getView index the full list, but the list view only asks for positions below
		// this count.
		return classList.size() <= 4 ? classList.size() : 4;
	}

	@Override
	public Object getItem(int position) {
		return classList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The holder is attached as the tag right after inflation, so every view this adapter
		// hands out carries one and the cast in the else branch holds for recycled views.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_ketang_item, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.classNameText = (TextView) convertView
					.findViewById(R.id.kt_name);
			viewHolder.countText = (TextView) convertView
					.findViewById(R.id.kt_num);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.classNameText.setText(classList.get(position)
				.getClassName());
		// The line is rebuilt on every bind. For example, a done amount of 3 and an undo amount of
		// 2 give "创建了3门,还有2门".
		viewHolder.countText.setText("创建了"
				+ classList.get(position).getDo_amount() + "门,还有"
				+ classList.get(position).getUndo_amount() + "门");

		return convertView;
	}

	class ViewHolder {
		private TextView classNameText, countText;
	}

}
