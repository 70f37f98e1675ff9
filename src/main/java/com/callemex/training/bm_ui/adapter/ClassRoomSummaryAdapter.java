/*
 * Shows each ClassRoomZYModel as a row holding its class name and the item's amount followed by
 * "门待总结" (courses awaiting a summary). It uses the same bm_jihua_wc_item layout and ids as the
 * detail and plan adapters and differs only in that suffix. Views are found once per inflated row
 * and cached in a holder on the row's tag.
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

public class ClassRoomSummaryAdapter extends BaseAdapter {

	private Context context;
	private List<ClassRoomZYModel> classRooms;
	private String[] titles = { "企业课堂一", "企业课堂二", "企业课堂三", "企业课堂四", "企业课堂五",
			"企业课堂六" };
	private String[] statusLabels = { "3门待总结", "5门待总结", "1门待总结", "3门待总结",
			"5门待总结", "1门待总结" };

	public ClassRoomSummaryAdapter(Context context,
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
		// The position serves as the row id, so ids shift if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassRoomSummaryHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bm_jihua_wc_item, null);
			holder = new ClassRoomSummaryHolder();
			convertView.setTag(holder);
			holder.nameView = (TextView) convertView.findViewById(R.id.kt_name);
			holder.countView = (TextView) convertView.findViewById(R.id.kt_num);
		} else {
			// A recycled row brings its holder back from the tag, so both text views are rebound
			// below without new lookups.
			holder = (ClassRoomSummaryHolder) convertView.getTag();
		}
		holder.nameView.setText(classRooms.get(position).getClassName());
		// String concatenation turns the amount into text; for example, an amount of 5 yields
		// "5门待总结".
		holder.countView.setText(classRooms.get(position).getAmount() + "门待总结");
		return convertView;
	}

	class ClassRoomSummaryHolder {
		TextView nameView;
		TextView countView;
	}

}
