/*
 * Shows one row of the static item_mycourses layout for each list entry, without binding any
 * entry's data to it. getCount treats a null list as empty.
 */
package com.callemex.training.ui.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.callemex.training.R;

import java.util.ArrayList;

public class MyCoursesAdapter extends BaseAdapter {

    private final ArrayList entities;
    private final Context context;

    public MyCoursesAdapter(Context context, ArrayList entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is returned unchanged, since nothing about the position is filled in.
            convertView = View.inflate(context, R.layout.item_mycourses, null);

        }
        return convertView;
    }
}
