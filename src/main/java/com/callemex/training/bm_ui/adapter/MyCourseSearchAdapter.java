/*
 * Shows course search results, with each row giving the class title, two counts and a bracketed
 * type tag. The list can be replaced at any time through setCourses, which triggers a redraw. Row
 * views are looked up through ViewHolders.findView on every bind rather than through a holder kept
 * in this class.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.MyCourseSearchModel;

import java.util.ArrayList;
import java.util.List;

public class MyCourseSearchAdapter extends BaseAdapter {

    private Context context;
    List<MyCourseSearchModel> courses = new ArrayList<>();

    public MyCourseSearchAdapter(Context context, List<MyCourseSearchModel> courses) {
        this.context = context;
        this.courses = courses;
    }

    /**
     * Stores the new reference without copying it and calls notifyDataSetChanged, so the list
     * widget asks again for the count and the rows. A null list would make getCount throw a
     * NullPointerException.
     */
    public void setCourses(List<MyCourseSearchModel> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the course, so a caller needing the model has to index
        // the list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.bm_search_my_course, parent, false);
        }
        TextView titleView = (TextView) ViewHolders.findView(convertView, R.id.tv_title);
        TextView wachView = (TextView) ViewHolders.findView(convertView,
                R.id.tv_count1);
        TextView noWachView = (TextView) ViewHolders.findView(convertView,
                R.id.tv_count2);
        TextView typeView = (TextView) ViewHolders.findView(convertView, R.id.tv_type);
        titleView.setText(courses.get(position).getClassName());
        wachView.setText(courses.get(position).getWachNumber());
        noWachView.setText(courses.get(position).getNoWachNumber());
        // A type of "1" maps to 【中研课堂】. Every other value, null included, falls through to 【企业课堂】.
        if ("1".equals(courses.get(position).getType())) {
            typeView.setText("【中研课堂】");
        } else {
            typeView.setText("【企业课堂】");
        }
        return convertView;
    }
}
