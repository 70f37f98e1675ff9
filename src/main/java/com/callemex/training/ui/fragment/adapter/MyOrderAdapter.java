/*
 * Shows the user's orders as rows with name, price and a pay control. When the adapter is built
 * with showPaid true, the pay control of every row becomes a non-clickable grey "paid" label. The
 * two-argument constructor leaves showPaid false, which leaves the pay control as the layout
 * defines it. Rows are recycled through a holder kept in the view's tag.
 */
package com.callemex.training.ui.fragment.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.device.ResourceHelper;
import com.callemex.training.R;
import com.callemex.training.entity.MyOrderEntity;

import java.util.List;

/**
 * 我的订单
 */
public class MyOrderAdapter extends BaseAdapter {

    private Context context = null;
    private LayoutInflater inflater;
    private List<MyOrderEntity> orders = null;

    /**
     * Fixed for the lifetime of the adapter; there is no setter, so switching between an unpaid
     * and a paid list means building a new adapter.
     */
    private boolean showPaid = false;

    public MyOrderAdapter(Context context, List<MyOrderEntity> orders) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(this.context);
    }

    public MyOrderAdapter(Context context, List<MyOrderEntity> orders, boolean showPaid) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(this.context);
        this.showPaid = showPaid;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Creates the holder and looks up all three TextViews only for a fresh row.
        if (convertView == null) {
            holder = new MyOrderViewHolder();
            convertView = inflater.inflate(R.layout.item_my_order, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tx_order_name);
            holder.payView = (TextView) convertView.findViewById(R.id.tx_goto_pay);
            holder.priceView = (TextView) convertView.findViewById(R.id.tx_order_price);
            convertView.setTag(holder);
        } else {
            holder = (MyOrderViewHolder) convertView.getTag();
        }

        MyOrderEntity entity = orders.get(position);

        holder.nameView.setText(entity.getOrderName());
        // Prefixes the yuan sign and a space: a price of 99 renders as "￥ 99".
        holder.priceView.setText("￥" + " " + entity.getPrice());

        // All rows share the flag, so a recycled row always gets the same treatment it had before.
        if (showPaid) {
            // Disabling clicks, changing the text and greying the colour together make the control
            // read as a status rather than an action.
            holder.payView.setClickable(false);
            holder.payView.setText("已支付");
            ColorStateList states = ResourceHelper.getColorStateList(android.R.color.darker_gray);
            holder.payView.setTextColor(states);
        }

        return convertView;
    }


    /**
     * Scratch holder reused across getView calls.
     */
    private MyOrderViewHolder holder;

    static class MyOrderViewHolder {
        TextView nameView;
        TextView payView;
        TextView priceView;
    }
}
