/*
 * Lists survey questions, numbering each from 1 and prefixing it with its kind, read from the
 * model's type field. getView reuses rows through a tag holder, and updateList replaces the list
 * and redraws. Only types "1", "2" and "3" produce text.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.PxDiaoYanReportItemModel;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {
    private Context context;
    private List<PxDiaoYanReportItemModel> items;

    public QuestionAdapter(Context c, List<PxDiaoYanReportItemModel> dataList) {
        context = c;
        items = dataList;
    }

    /**
     * Stores the caller's list itself and triggers a redraw with the new size and content.
     */
    public void updateList(List<PxDiaoYanReportItemModel> itemList) {
        this.items = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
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
        QuestionHolder holder;
        View view = convertView;
        if (view == null) {
            // The question text goes into the show_number view of bm_books_item.
            view = LayoutInflater.from(context).inflate(R.layout.bm_books_item, null);
            holder = new QuestionHolder();
            view.setTag(holder);
            holder.questionView = (TextView) view.findViewById(R.id.show_number);
        } else {
            holder = (QuestionHolder) view.getTag();
        }

        PxDiaoYanReportItemModel itemDetail = items.get(position);
        String type = itemDetail.getType();
        // With an empty or null type, or any value other than 1, 2 or 3, setText is skipped and a
        // recycled row keeps the earlier question's text.
        if (!TextUtils.isEmpty(type)) {
            if ("1".equals(type)) {
                // The number is position plus one, so the first item at position 0 starts with
                // 1、(单选).
                holder.questionView.setText(position + 1 + "、(单选)" + itemDetail.getQuestion());
            } else if ("2".equals(type)) {
                holder.questionView.setText(position + 1 + "、(多选)" + itemDetail.getQuestion());
            } else if ("3".equals(type)) {
                holder.questionView.setText(position + 1 + "、(问答)" + itemDetail.getQuestion());
            }
        }

        return view;
    }

    /**
     * Caches the single text view for a recycled row.
     */
    class QuestionHolder {
        TextView questionView;
    }

}
