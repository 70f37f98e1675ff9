/*
 * Lists the given answers as numbered text rows, reusing recycled rows through a tag holder;
 * setModels replaces the list and redraws.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.PxWenDaListModel;

import java.util.List;

/**
 * The answers given to one essay question of a survey, numbered from 1.
 */
public class AnswerAdapter extends BaseAdapter {
    private Context context;
    private List<PxWenDaListModel> items;

    public AnswerAdapter(Context c, List<PxWenDaListModel> dataList) {
        context = c;
        items = dataList;
    }

    /**
     * Keeps the given list itself and redraws with it.
     */
    public void setModels(List<PxWenDaListModel> models) {
        this.items = models;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so setModels(null) shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnswerHolder holder;
        View view = convertView;
        // A new row stores its holder as its tag; a recycled row reads the holder back, so the
        // lookup runs once per row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.bm_books_item, null);
            holder = new AnswerHolder();
            view.setTag(holder);
            holder.answerView = (TextView) view.findViewById(R.id.show_number);
        } else {
            holder = (AnswerHolder) view.getTag();
        }
        // Numbers start at 1: position 0 shows "1、" before the answer and position 2 shows "3、".
        holder.answerView.setText(position + 1 + "、" + items.get(position).getAnswer_text());
        return view;
    }

    /**
     * Caches the row's text view for reuse.
     */
    class AnswerHolder {
        TextView answerView;
    }
}
