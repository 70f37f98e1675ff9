/*
 * Binds notice rows with a title, a creation time and a head image. The image is loaded with
 * Picasso when a URL is present, and a default drawable is shown otherwise. setItems swaps the
 * list and triggers a rebind.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.FirstNoticeModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FirstNoticeAdapter extends BaseAdapter {
    List<FirstNoticeModel> items = new ArrayList<>();
    private Context context;

    public FirstNoticeAdapter(Context context, List<FirstNoticeModel> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<FirstNoticeModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as empty here, so a null passed to the constructor or setItems yields
        // zero rows and the list view does not ask getView for any.
        return items == null?0:items.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bm_main_list_item_gg, parent, false);
        }
        TextView tv_title = (TextView) ViewHolders.findView(convertView, R.id.tv_title);
        TextView tv_time = (TextView) ViewHolders.findView(convertView, R.id.tv_time);
        ImageView iv_item = (ImageView) ViewHolders.findView(convertView, R.id.img);

        tv_title.setText(items.get(position).getTitle());
        tv_time.setText(items.get(position).getCreate_time());
        // TextUtils.isEmpty treats both null and "" as a missing URL.
        if(!TextUtils.isEmpty(items.get(position).getHead_img())){
            Picasso.with(context).load(items.get(position).getHead_img()).placeholder(R.drawable.list_tu_default).into(iv_item);
        }else{
        	// Cancelling first stops a pending load started for this recycled view's earlier row
        	// from overwriting the default drawable.
        	Picasso.with(context).cancelRequest(iv_item);
        	iv_item.setImageResource(R.drawable.list_tu_default);
        }
        
        
        return convertView;
    }
}
