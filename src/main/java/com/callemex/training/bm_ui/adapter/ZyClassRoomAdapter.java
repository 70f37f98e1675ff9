package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.ClassRoomZYModel;

import java.util.List;

/**
 * A learner's progress in each professional classroom: ClassRoomProgressAdapter's row, every entry,
 * with finished instead of created courses.
 */
public class ZyClassRoomAdapter extends ClassRoomProgressAdapter {

	private List<ClassRoomZYModel> classList;

	public ZyClassRoomAdapter(Context context, List<ClassRoomZYModel> classList) {
		super(context, classList);
		this.classList = classList;
	}

	@Override
	public int getCount() {
		return classList == null ? 0 : classList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		// For example, do_amount 5 and undo_amount 1 give "学完了5门,还有1门".
		((TextView) convertView.findViewById(R.id.kt_num)).setText("学完了"
				+ classList.get(position).getDo_amount() + "门,还有"
				+ classList.get(position).getUndo_amount() + "门");
		return convertView;
	}
}
