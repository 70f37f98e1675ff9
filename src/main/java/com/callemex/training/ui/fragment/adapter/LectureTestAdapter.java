/*
 * Lists lecture tests by title. Each row pairs the title with an action label that is the same for
 * all rows and is chosen once by the toTest flag at construction. Rows are recycled through a view
 * holder stored in each row's tag.
 */
package com.callemex.training.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.entity.LectureTestEntity;

import java.util.List;

/**
 * 讲课 测试
 */
public class LectureTestAdapter extends BaseAdapter {

    private Context context = null;
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes the caller makes show up after the list is refreshed; getCount
     * assumes it is not null.
     */
    private List<LectureTestEntity> entities = null;

    private boolean toTest = false;

    /**
     * toTest applies to the whole list: every row gets the same action label, either the test
     * entry or the report entry.
     */
    public LectureTestAdapter(Context context, List<LectureTestEntity> entities, boolean toTest) {
        this.context = context;
        this.entities = entities;
        this.toTest = toTest;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the LectureTestEntity at that position, so click handlers can read the row's
        // data directly.
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates the row and looks up both TextViews only for a new row; a recycled row supplies
        // them through its tag.
        if (convertView == null) {
            holder = new LectureTestViewHolder();
            convertView = inflater.inflate(R.layout.item_my_lecture_test, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tx_test_name);
            holder.detailView = (TextView) convertView.findViewById(R.id.tx_detail);

            convertView.setTag(holder);
        } else {
            holder = (LectureTestViewHolder) convertView.getTag();
        }

        LectureTestEntity entity = entities.get(position);
        holder.titleView.setText(entity.getTitle());
        // Both branches set the label, so a recycled row never keeps text from an earlier bind.
        if (toTest) {
            holder.detailView.setText("去测试");
        } else {
            holder.detailView.setText("报告");
        }

        return convertView;
    }

    /**
     * Shared scratch slot, overwritten on each getView call.
     */
    private LectureTestViewHolder holder;

    static class LectureTestViewHolder {
        TextView titleView;
        TextView detailView;
    }
}
