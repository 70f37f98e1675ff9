/*
 * Lists courses waiting for a summary, each row showing the course name, the time its plan was
 * written, a fixed status and a 写总结 button. It shares the bm_plan_wc_like row layout with the plan
 * list. Tapping the button opens DoZongJieActivity for that row's distribution id.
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
import com.callemex.training.bm_ui.DoZongJieActivity;
import com.callemex.training.bm_ui.model.ZongJieMsgModel;

import java.util.List;

/**
 * 待写总结的课程列表适配器
 */
public class ZongJieMsgAdapter extends BaseAdapter {
    private Context context;
    private List<ZongJieMsgModel> items;

    public ZongJieMsgAdapter(Context context, List<ZongJieMsgModel> dataList) {
        this.context = context;
        items = dataList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model object itself.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZongJieMsgHolder holder;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.bm_plan_wc_like, null);
            holder = new ZongJieMsgHolder();
            view.setTag(holder);
            // kc_state belongs to the shared row layout; the plan list leaves it untouched.
            holder.stateView = (TextView) view.findViewById(R.id.kc_state);
            holder.msgButton = (Button) view.findViewById(R.id.button_msg);
            holder.nameView = (TextView) view.findViewById(R.id.p_name);
            holder.timeView = (TextView) view.findViewById(R.id.p_time);
        } else {
            holder = (ZongJieMsgHolder) view.getTag();
        }
        // The fixed texts are set on each bind, so every row shows the same button and status
        // text.
        holder.msgButton.setText("写总结");
        holder.stateView.setText("计划已提交");
        // The "" prefix turns the value into text, so a null course name shows as null instead of
        // failing.
        holder.nameView.setText("" + items.get(position).getCoursename());
        holder.timeView.setText("" + items.get(position).getWrite_plan_time());
        // Set again on each bind so a recycled button points at the row now shown.
        holder.msgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DoZongJieActivity.class);
                // DoZongJieActivity receives the id under the distribution_id key.
                intent.putExtra("distribution_id", items.get(position).getDistribution_id());
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Caches the four views of one row.
     */
    class ZongJieMsgHolder {
        TextView stateView;
        TextView nameView;
        TextView timeView;
        Button msgButton;
    }
}
