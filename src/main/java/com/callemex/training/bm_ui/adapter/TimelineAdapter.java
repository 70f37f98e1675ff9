/*
 * Draws a timeline of strings in which each row has two marker views, view1 and view2, next to its
 * text. The first row hides view1 and the last row hides view2, and every other row shows both.
 * INVISIBLE is used rather than GONE, so the hidden view still takes its space.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;

import java.util.ArrayList;
import java.util.List;

public class TimelineAdapter extends BaseAdapter{
    private Context context;
    List<String> items  = new ArrayList<String>();

    public TimelineAdapter(Context context, List<String> items) {
        super();
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list and redraws; which row counts as last depends on the new list's size.
     */
    public void setItems(List<String> rows) {
        this.items = rows;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.bm_activity_px_dangan_item, parent,false);
        }else {
            view = convertView;
        }

        View view1 = ViewHolders.findView(view, R.id.view1);
        View view2 = ViewHolders.findView(view, R.id.view2);
        TextView tv_content = ViewHolders.findView(view, R.id.tv_content);
        // The checks are tried in order, so with one item only the first branch runs and that row
        // still shows view2. With three items, row 0 hides view1, row 2 hides view2 and row 1
        // shows both.
        if (position==0) {
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.VISIBLE);
        }else if(position==items.size()-1){
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.INVISIBLE);
        }else {
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
        }
        tv_content.setText(items.get(position));
        return view;
    }


}
