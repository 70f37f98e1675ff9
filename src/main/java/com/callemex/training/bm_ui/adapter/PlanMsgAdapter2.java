/*
 * Lists plan messages, with each row showing the course name, its finish time and a button.
 * Tapping the button opens DoPlanActivity for that row's distribution id. updateList swaps in a
 * new list and redraws, so later getView calls read the new data.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.DoPlanActivity;
import com.callemex.training.bm_ui.model.PlanMsgModel;

import java.util.List;

/**
 * 计划列表适配器
 */
public class PlanMsgAdapter2 extends BaseAdapter {
    private Context context;
    private List<PlanMsgModel> items;

    public PlanMsgAdapter2(Context context, List<PlanMsgModel> dataList) {
        this.context = context;
        items = dataList;
    }

    /**
     * Keeps the given reference rather than a copy, so later changes to that list show up on the
     * next redraw.
     */
    public void updateList(List<PlanMsgModel> itemList) {
        this.items = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reads the current list, so it reflects whichever list updateList last set.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlanMsgHolder holder;
        View view = convertView;
        if (view == null) {
            // Inflated only when there is no recycled view; the holder then keeps the three child
            // views.
            view = LayoutInflater.from(context).inflate(R.layout.bm_plan_wc_like, null);
            holder = new PlanMsgHolder();
            view.setTag(holder);
            holder.msgButton = (Button) view.findViewById(R.id.button_msg);
            holder.nameView = (TextView) view.findViewById(R.id.p_name);
            holder.timeView = (TextView) view.findViewById(R.id.p_time);
        } else {
            holder = (PlanMsgHolder) view.getTag();
        }
        holder.nameView.setText(items.get(position).getCoursename());
        // The finish time is appended as is after the 完成时间： prefix.
        holder.timeView.setText("完成时间：" + items.get(position).getFinish_time());
        // Set again on each bind so a recycled button opens the row now shown, not the one it
        // first showed.
        holder.msgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No new-task flag is added, so context must be able to start activities directly,
                // as an Activity can.
                Intent intent = new Intent(context, DoPlanActivity.class);
                // DoPlanActivity receives the id under the distribution_id key.
                intent.putExtra("distribution_id", items.get(position).getDistribution_id());
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Holds the two text views and the button of one row.
     */
    class PlanMsgHolder {
        TextView nameView;
        TextView timeView;
        Button msgButton;
    }
}
