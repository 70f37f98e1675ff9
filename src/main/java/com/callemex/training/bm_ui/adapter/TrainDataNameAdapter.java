/*
 * Shows one item_main row per TrainDataDEMsgModel entry, with just the entry's name. It uses the
 * same layout as the flagged list but sets no colour. Rows are recycled through a ViewHolder in
 * the view's tag. The caller's list is kept by reference, and there is no setter.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.TrainDataDEMsgModel;

import java.util.List;

public class TrainDataNameAdapter extends BaseAdapter {
	
	private Context context;
	private List<TrainDataDEMsgModel> nameList;
	
	public TrainDataNameAdapter(Context context, List<TrainDataDEMsgModel> nameList) {
		this.context = context;
		this.nameList = nameList;
	}

	@Override
	public int getCount() {
		return nameList.size();
	}

	@Override
	public Object getItem(int position) {
		return nameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The holder is stored as the tag when the row is inflated, so recycled views can be cast
		// back to it.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_main, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.show_name);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only the text is set. The text colour is never changed here, so it stays as inflated.
		viewHolder.nameText.setText(nameList.get(position).getName());
		return convertView;
	}
	
	class ViewHolder{
		private TextView nameText;
	}

}
