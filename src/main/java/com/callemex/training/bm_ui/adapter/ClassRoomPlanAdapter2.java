/*
 * Lists class-room models, with each row showing the class name and how many courses are waiting
 * to be planned. getView reuses recycled rows through a tag holder and builds the count text from
 * the model's amount on each bind.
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
 * 课堂列表，显示待计划课程数
 */
public class ClassRoomPlanAdapter2 extends BaseAdapter {

    private Context context;
    private List<ClassRoomZYModel> items;

    public ClassRoomPlanAdapter2(Context context, List<ClassRoomZYModel> planModels) {
        this.context = context;
        items = planModels;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model itself, not its position.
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
        ClassRoomPlanHolder holder;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.bm_ketang_item, null);
            holder = new ClassRoomPlanHolder();
            view.setTag(holder);
            holder.nameView = (TextView) view.findViewById(R.id.kt_name);
            // kt_num is the same view the detail list uses for its fixed label; here it shows the
            // count.
            holder.numView = (TextView) view.findViewById(R.id.kt_num);
        } else {
            holder = (ClassRoomPlanHolder) view.getTag();
        }
        // 获取数据
        holder.nameView.setText(items.get(position).getClassName());
        // Concatenation turns the amount into text, so an amount of 3 shows as 3门待计划.
        holder.numView.setText(items.get(position).getAmount() + "门待计划");

        return view;
    }

    /**
     * Cached in the row tag so the two lookups happen only once per inflated view.
     */
    class ClassRoomPlanHolder {
        TextView nameView;
        TextView numView;
    }
}
