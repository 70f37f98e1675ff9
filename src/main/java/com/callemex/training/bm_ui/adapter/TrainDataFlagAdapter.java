/*
 * Shows the names of TrainDataDEMsgModel entries in item_main rows and colours each name by the
 * entry's flag. The flag is read at bind time. The adapter has no refresh method, so code that
 * changes a flag must make the list view rebind before the colour changes. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.TrainDataDEMsgModel;

import java.util.List;

public class TrainDataFlagAdapter extends BaseAdapter {
	
	private Context context;
	private List<TrainDataDEMsgModel> nameList;
	
	public TrainDataFlagAdapter(Context context, List<TrainDataDEMsgModel> nameList) {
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
		// The holder goes into the tag at inflation, so the cast in the else branch holds for
		// every view this adapter returns.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_main, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.show_name);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.nameText.setText(nameList.get(position).getName());
		// Checked entries are shown in red
		if(nameList.get(position).isFlagCheck()){
			viewHolder.nameText.setTextColor(Color.parseColor("#ff0000"));
		}else {
			viewHolder.nameText.setTextColor(Color.parseColor("#000000"));
		}
		return convertView;
	}
	
	class ViewHolder{
		private TextView nameText;
	}

}
