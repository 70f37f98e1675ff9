/*
 * Shows at most the first four assignments, each with its course name, assignment time and
 * percentage, reusing recycled rows through a tag holder.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.PeiXunListModel;

import java.util.List;

import net.tsz.afinal.FinalHttp;

/**
 * 测评列表适配器，最多显示4条
 */
public class CePingPreviewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must not be null, since getCount reads its size directly.
     */
    private List<PeiXunListModel> items;
    public FinalHttp http = new FinalHttp();

    public CePingPreviewAdapter(Context context, List<PeiXunListModel> dataList) {
        this.context = context;
        items = dataList;
    }

    /**
     * Caps the list at four rows. 10 items give 4 rows, 2 give 2.
     */
    @Override
    public int getCount() {
        if (items.size() <= 4) {
            return items.size();
        } else {
            return 4;
        }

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
        CepingHolder holder;
        View view = convertView;
        // A new row stores its holder as its tag; a recycled one reads it back.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.bm_mo_ceping_item, null);
            holder = new CepingHolder();
            view.setTag(holder);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            holder.numberView = (TextView) view.findViewById(R.id.show_number);
        } else {
            holder = (CepingHolder) view.getTag();
        }
        holder.titleView.setText(items.get(position).getCoursename());
        // The time is shown as given, after a fixed label.
        holder.timeView.setText("分配时间：" + items.get(position).getCreate_time());
        // Percent is shown as given with a trailing sign, so 85 displays as "85%". No scaling is
        // applied.
        holder.numberView.setText(items.get(position).getPercent() + "%");
        return view;
    }

    class CepingHolder {
        TextView titleView;
        TextView timeView;
        TextView numberView;
    }

}
