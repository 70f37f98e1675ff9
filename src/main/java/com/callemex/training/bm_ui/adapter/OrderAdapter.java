/*
 * Lists orders with name, price, creation time and quantity, plus a pay label whose look depends
 * on an adapter-wide paid flag. Rows are inflated once and then recycled through an
 * OrderViewHolder kept in the view's tag. updateOrders replaces both the list and the flag before
 * redrawing.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.OrderModel;
import com.callemex.training.device.ResourceHelper;

import java.util.List;

/**
 * @explain 订单
 */
public class OrderAdapter extends BaseAdapter{

	private Context context = null;
	private List<OrderModel> orders = null;
	private OrderViewHolder holder;
	private LayoutInflater inflater;
	/**
	 * The flag applies to every row in the list, not to single orders.
	 */
	private boolean paid = false;
	
	public OrderAdapter(Context context, List<OrderModel> orders, boolean paid) {
		this.context = context;
		this.orders = orders;
		inflater = LayoutInflater.from(this.context);
		this.paid = paid;
	}
	
	public void updateOrders(List<OrderModel> orders, boolean paid) {
		this.orders = orders;
		this.paid = paid;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder = new OrderViewHolder();
			convertView = inflater.inflate(R.layout.frag_my_order_item, null);
			
			holder.nameView = (TextView)convertView.findViewById(R.id.tx_order_name);
			holder.payButton = (TextView)convertView.findViewById(R.id.tx_goto_pay);
			holder.priceView = (TextView)convertView.findViewById(R.id.tx_order_price);
			holder.timeView  = (TextView)convertView.findViewById(R.id.tx_order_time);
			holder.countView = (TextView)convertView.findViewById(R.id.tx_order_count);
			
			convertView.setTag(holder);
		}else{
			holder = (OrderViewHolder)convertView.getTag();
		}
		
		OrderModel order = orders.get(position);

		holder.nameView.setText(order.getOrdername());
		// Price and quantity are shown as stored, with a "￥" or "×" prefix; for example, price 99
		// and goodsnum 2 give "￥99" and "×2".
		holder.priceView.setText("￥" + order.getPrice());
		holder.timeView.setText(order.getCreatetime());
		holder.countView.setText("×" + order.getGoodsnum());
		
		// When paid is true, the pay label is made non-clickable, reads "已支付" and takes the
		// darker_gray colour list through ResourceHelper.
		if (paid) {
			//如果是已支付
			holder.payButton.setClickable(false);
			holder.payButton.setText("已支付");
			ColorStateList colors = ResourceHelper.getColorStateList(android.R.color.darker_gray);
			holder.payButton.setTextColor(colors);
		}
		return convertView;
	}
	
	static class OrderViewHolder{
		TextView nameView;
		TextView payButton;
		TextView priceView;
		TextView timeView;
		TextView countView;
	}
}
