/*
 * Feeds a list view with pie-chart legend rows, one per ChartPieInfoModel at the same position,
 * each showing a colour swatch, a description and a percent text.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.ChartPieInfoModel;

import java.util.ArrayList;
import java.util.List;

public class ChartPieAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list and holds it directly, so a
     * null argument makes getCount throw a NullPointerException.
     */
    List<ChartPieInfoModel> items = new ArrayList<>();
    private Context context;

    public ChartPieAdapter(Context context, List<ChartPieInfoModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the model, so callers that need the model must read it
        // from the list they passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pie_list_item, parent, false);
        }
        TextView tv_text = (TextView) ViewHolders.findView(convertView, R.id.tv_text);
        View view_color = ViewHolders.findView(convertView, R.id.view_color);
        TextView tv_percent = (TextView) ViewHolders.findView(convertView, R.id.tv_percent);

        ChartPieInfoModel chartPiePInfo = items.get(position);

        // Color.parseColor throws IllegalArgumentException when getColorStr is not a colour string
        // it accepts, such as one in the #RRGGBB form.
        view_color.setBackgroundColor(Color.parseColor(chartPiePInfo.getColorStr()));
        tv_text.setText(chartPiePInfo.getDescribtion());
        tv_percent.setText(chartPiePInfo.getPercent());
        return convertView;
    }
}
