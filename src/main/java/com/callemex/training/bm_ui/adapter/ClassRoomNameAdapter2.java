/*
 * Lists class names from ClassRoomZYModel items using the bm_jihua_wc_item2 layout, with one text
 * view per row. That view is looked up once per inflated row and kept in a holder on the row's tag
 * for reuse.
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

/**
 * 课堂名称列表适配器
 */
public class ClassRoomNameAdapter2 extends BaseAdapter {

	private Context context;
	private List<ClassRoomZYModel> classRooms;

	public ClassRoomNameAdapter2(Context context,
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
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassRoomNameHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_jihua_wc_item2, null);
			holder = new ClassRoomNameHolder();
			convertView.setTag(holder);
			holder.nameView = (TextView) convertView.findViewById(R.id.kt_name);
		} else {
			// A recycled row reuses the holder created at inflation. The name is then overwritten
			// for the new position, so no text from the row's earlier occupant remains.
			holder = (ClassRoomNameHolder) convertView.getTag();
		}
		holder.nameView.setText(classRooms.get(position).getClassName());
		return convertView;
	}

	class ClassRoomNameHolder {
		TextView nameView;
	}

}
