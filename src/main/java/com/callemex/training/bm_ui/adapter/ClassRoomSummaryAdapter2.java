/*
 * Lists class-room models, with each row showing the class name and how many courses still need a
 * summary. It inflates the same bm_ketang_item row as the plan list, reuses recycled rows through
 * a tag holder, and builds the count text from the model's amount.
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
 * 课堂总结
 */
public class ClassRoomSummaryAdapter2 extends BaseAdapter {

    private Context context;
    private List<ClassRoomZYModel> items;

    public ClassRoomSummaryAdapter2(Context context, List<ClassRoomZYModel> planModels) {
        this.context = context;
        items = planModels;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model object at this position.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String[] typeNames = {"零售课堂", "直播课堂", "岗位认证"};
    private String[] statusLabels = {"3门待总结", "5门待总结", "1门待总结"};

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassRoomSummaryHolder holder;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.bm_ketang_item, null);
            holder = new ClassRoomSummaryHolder();
            view.setTag(holder);
            holder.nameView = (TextView) view.findViewById(R.id.kt_name);
            // Looked up once; later binds reach it through the holder.
            holder.numView = (TextView) view.findViewById(R.id.kt_num);
        } else {
            holder = (ClassRoomSummaryHolder) view.getTag();
        }
        // 获取数据
        holder.nameView.setText(items.get(position).getClassName());
        // For example, an amount of 5 is shown as 5门待总结; the text is rebuilt on every bind.
        holder.numView.setText(items.get(position).getAmount() + "门待总结");


        return view;
    }

    /**
     * Stored as the row tag so recycled rows skip findViewById.
     */
    class ClassRoomSummaryHolder {
        TextView nameView;
        TextView numView;
    }
}
