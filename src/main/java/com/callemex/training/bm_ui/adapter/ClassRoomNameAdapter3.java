/*
 * Shows only the class name of each class-room model in a bm_ketang_item2 row. getView inflates
 * once per recycled view, keeps the single name view in a tag holder, and writes the name for the
 * current position on every bind.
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
 * 课堂名称
 */
public class ClassRoomNameAdapter3 extends BaseAdapter {

    private Context context;
    private List<ClassRoomZYModel> items;

    public ClassRoomNameAdapter3(Context context, List<ClassRoomZYModel> dataList) {
        this.context = context;
        items = dataList;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassRoomNameHolder holder;
        View view = convertView;
        if (view == null) {
            // The layout is inflated without a parent, so the row gets default layout parameters
            // from the list.
            view = LayoutInflater.from(context).inflate(R.layout.bm_ketang_item2, null);
            holder = new ClassRoomNameHolder();
            view.setTag(holder);
            holder.nameView = (TextView) view.findViewById(R.id.kt_name);
        } else {
            holder = (ClassRoomNameHolder) view.getTag();
        }
        // 获取数据
        holder.nameView.setText(items.get(position).getClassName());


        return view;
    }

    /**
     * Holds the one text view looked up when the row is first inflated.
     */
    class ClassRoomNameHolder {
        TextView nameView;

    }
}
