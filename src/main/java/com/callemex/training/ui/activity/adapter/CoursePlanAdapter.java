/*
 * Binds a list of course arrangements to rows that show a title, a teacher and a course image.
 * Each row view is inflated once and its child views are cached in a view holder stored as the
 * view's tag, so a reused view only has its texts and image bound again.
 */
package com.callemex.training.ui.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.entity.ShopDetailBean;

import java.util.List;

public class CoursePlanAdapter extends BaseAdapter {
    private List<ShopDetailBean.CourseArrange> courseArranges;

    public CoursePlanAdapter(List<ShopDetailBean.CourseArrange> courseArranges) {
        super();
        this.courseArranges = courseArranges;
    }


    @Override
    public int getCount() {
        // A null list is treated as empty, so the adapter can be built before data arrives.
        return courseArranges == null ? 0 : courseArranges.size();
    }

    @Override
    public Object getItem(int position) {
        return courseArranges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoursePlanViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_plan, null);
            holder = new CoursePlanViewHolder();
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.iv_icon);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.teacherView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (CoursePlanViewHolder) convertView.getTag();
        }
        // Every bind overwrites all three fields, so nothing is left over from the row a recycled
        // view showed before.
        ShopDetailBean.CourseArrange courseArrange = courseArranges.get(position);

        holder.titleView.setText(courseArrange.getTitle());
        holder.teacherView.setText(courseArrange.getTeacher());


        // Glide shows the placeholder drawable until the course image loads, and a load into a
        // reused ImageView replaces that view's earlier request.
        Glide.with(parent.getContext())
                .load(courseArrange.getCourseImage())
                .placeholder(R.drawable.ic_cor_sy_tu).into(holder.iconView);


        return convertView;
    }


    static class CoursePlanViewHolder {
        TextView titleView;   //标题

        TextView teacherView;   //教师

        ImageView iconView;   //图片
    }

}
