/*
 * Fills withdrawal-record rows from a list of numeric strings: each string appears inside the
 * amount text, and its parity picks the row's status text and color. The layout's own status text
 * is captured when a row is first inflated, so odd entries can restore it after a recycled row has
 * shown the success text.
 */
package com.callemex.training.ui.activity.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;

import java.util.ArrayList;

public class KitingAdapter extends BaseAdapter{
/**
 * getView casts each element to String and parses it with Integer.parseInt, so every element must
 * be a decimal integer string. A non-numeric one throws NumberFormatException.
 */
private final ArrayList entities;

        public KitingAdapter(ArrayList entities) {
            this.entities = entities;
        }

        @Override
        public int getCount() {
            return entities.size();
        }

        @Override
        public Object getItem(int position) {
            return entities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            KitingViewHolder holder = null;
            if (view == null) {
                holder = new KitingViewHolder();
                LayoutInflater varInflate = LayoutInflater.from(parent.getContext());
                view = varInflate.inflate(R.layout.item_my_kiting, null);
                holder.time = (TextView) view.findViewById(R.id.tv_time);
                holder.date = (TextView) view.findViewById(R.id.tv_date);
                holder.number = (TextView) view.findViewById(R.id.tv_kiting_number);
                holder.startTime = (TextView) view.findViewById(R.id.tv_kiting_start);
                // Saved before any bind changes the text; this is the only copy of the layout's
                // default status.
                holder.defaultStatus = holder.startTime.getText();
                view.setTag(holder);
            } else {
                holder = (KitingViewHolder) view.getTag();
            }
            // The element is joined between 25 and 元, for example "7" gives 257元.
            holder.number.setText("25"+entities.get(position)+"元");
            // Java's % keeps the sign, so only positive odd values give 1. "7" takes this branch,
            // while "-7" (remainder -1) and even values get the success text.
            if(Integer.parseInt((String) entities.get(position))%2==1){
                holder.startTime.setText(holder.defaultStatus);
                holder.startTime.setTextColor(Color.parseColor("#EC5B4F"));
            }else{
                holder.startTime.setText("提现成功");
                holder.startTime.setTextColor(Color.parseColor("#FCC842"));
            }

            return view;
        }

        static class KitingViewHolder {
            TextView time;                 // 时间
            TextView date;                 // 日期
            TextView number;                //提现的钱数
            TextView startTime;             //提现状态
            CharSequence defaultStatus;     //布局中的默认状态文字
        }
    }
