/*
 * Lists class-room models, with each row showing the class name and the fixed label 查看详情. getView
 * inflates bm_ketang_item only when no view is recycled, keeps its two text views in a holder
 * stored as the view's tag, and rebinds the name per position.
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
 * 课堂列表，每项显示查看详情
 */
public class ClassRoomDetailAdapter2 extends BaseAdapter {

    private Context context;
    private List<ClassRoomZYModel> items;

    public ClassRoomDetailAdapter2(Context context, List<ClassRoomZYModel> dataList) {
        this.context = context;
        items = dataList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model itself, unlike getItemId, which returns the position.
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
        ClassRoomDetailHolder holder;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.bm_ketang_item, null);
            holder = new ClassRoomDetailHolder();
            // The tag can be set before the lookups because the same holder object is filled in
            // afterwards.
            view.setTag(holder);
            holder.nameView = (TextView) view.findViewById(R.id.kt_name);
            holder.actionView = (TextView) view.findViewById(R.id.kt_num);
        } else {
            holder = (ClassRoomDetailHolder) view.getTag();
        }
        // 获取数据
        holder.nameView.setText(items.get(position).getClassName());
        // Every row gets the same text, and this adapter attaches no click listener to it.
        holder.actionView.setText("查看详情");
        return view;
    }

    /**
     * Holds the name and action views so a recycled row skips findViewById.
     */
    class ClassRoomDetailHolder {
        TextView nameView;
        TextView actionView;
    }
}
