/*
 * Binds balance records to bm_balance_item rows, showing name, creation time and amount, and
 * colours the amount by its sign. setRecords swaps in a new list and refreshes the view. getItem
 * and getItemId both return the position rather than the record.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.BalanceRecordListItemModel;

import java.util.ArrayList;
import java.util.List;

public class BalanceRecordAdapter extends BaseAdapter {

	/**
	 * The constructor and setRecords store the caller's list itself. Later changes made to that
	 * list appear once notifyDataSetChanged is called.
	 */
	List<BalanceRecordListItemModel> balanceRecords=new ArrayList<BalanceRecordListItemModel>();

	private Context context;

	public BalanceRecordAdapter(Context context, List<BalanceRecordListItemModel> list) {
		this.context = context;
		this.balanceRecords = list;
	}

	public void setRecords(List<BalanceRecordListItemModel> list){
		this.balanceRecords=list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return balanceRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.bm_balance_item, parent,false);
		}
		TextView tname = (TextView) ViewHolders.findView(convertView, R.id.tv_name_info);
		TextView ttime = (TextView) ViewHolders.findView(convertView, R.id.tv_time_info);
		TextView tprice = (TextView) ViewHolders.findView(convertView, R.id.tv_price_info);
		tname.setText(balanceRecords.get(position).getName());
		ttime.setText(balanceRecords.get(position).getCreate_time());
		tprice.setText(balanceRecords.get(position).getAmount());
		// Only the first character decides the colour: "-12.50" gets #333333 and "30.00" gets
		// #EF5B4F. An empty or null amount skips both branches, so the row keeps the colour from
		// its previous use.
		if (!TextUtils.isEmpty(balanceRecords.get(position).getAmount())){
			if ("-".equals(balanceRecords.get(position).getAmount().substring(0,1))){
				tprice.setTextColor(Color.parseColor("#333333"));
			}else{
				tprice.setTextColor(Color.parseColor("#EF5B4F"));
			}
		}

		return convertView;
	}
}
