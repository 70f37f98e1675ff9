/*
 * Feeds a list widget with one row per ClassRoomZYModel, showing the class name and a fixed "查看详情"
 * (view details) label in the second text view. Each row is inflated once. Its two text views are
 * cached in a holder stored as the view's tag, and that holder is reused whenever the list hands
 * back a recycled view.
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

public class ClassRoomDetailAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list is stored as given, with no copy, so later edits to it are seen at the
	 * next getCount or getView call.
	 */
	private List<ClassRoomZYModel> classRooms;
	private String[] titles = { "企业课堂一", "企业课堂二", "企业课堂三", "企业课堂四", "企业课堂五",
			"企业课堂六" };
	private String[] statusLabels = { "3门待总结", "5门待总结", "1门待总结", "3门待总结",
			"5门待总结", "1门待总结" };

	public ClassRoomDetailAdapter(Context context,
			List<ClassRoomZYModel> classRooms) {
		this.context = context;
		this.classRooms = classRooms;
	}

	@Override
	public int getCount() {
		return classRooms.size();
	}

	@Override
	public Object getItem(int position) {
		return classRooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow list order rather than the class room
		// itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassRoomDetailHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_jihua_wc_item, null);
			holder = new ClassRoomDetailHolder();
			convertView.setTag(holder);
			holder.nameView = (TextView) convertView.findViewById(R.id.kt_name);
			holder.countView = (TextView) convertView.findViewById(R.id.kt_num);
		} else {
			// A recycled row already carries the holder attached when it was inflated, so
			// findViewById is not repeated.
			holder = (ClassRoomDetailHolder) convertView.getTag();
		}
		holder.nameView.setText(classRooms.get(position).getClassName());
		holder.countView.setText("查看详情");
		return convertView;
	}

	class ClassRoomDetailHolder {
		TextView nameView;
		TextView countView;
	}

}
