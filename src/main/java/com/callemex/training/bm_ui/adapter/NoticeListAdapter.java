/*
 * Binds notice rows with a title and a creation time, and shows an indicator layout only when the
 * item's watch status equals "1". Any other value, including null or empty, hides it. setItems
 * replaces the list and rebinds.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.NoticeListItemModel;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
    List<NoticeListItemModel> items = new ArrayList<>();
    private Context context;

    public NoticeListAdapter(Context context, List<NoticeListItemModel> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The list is held directly; notifyDataSetChanged makes visible rows bind again.
     */
    public void setItems(List<NoticeListItemModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.bm_my_tz_item, parent, false);
        }
        TextView tv_title = (TextView) ViewHolders.findView(convertView, R.id.tv_title); // 标题
        TextView tv_time = (TextView) ViewHolders.findView(convertView, R.id.tv_time); // 时间
        LinearLayout ll_yue = (LinearLayout) ViewHolders.findView(convertView, R.id.ll_yue); // 已阅
        
        // The emptiness check runs first, so a null status never reaches equals. The empty case
        // and every value other than "1" both set GONE, so a recycled row never keeps a stale
        // indicator.
        if(!TextUtils.isEmpty(items.get(position).getWatch_status())){
        	if(items.get(position).getWatch_status().equals("1")){
        		ll_yue.setVisibility(View.VISIBLE);
        	}else{
        		ll_yue.setVisibility(View.GONE);
        	}
        }else{
        	ll_yue.setVisibility(View.GONE);
        }

        tv_title.setText(items.get(position).getTitle());
        tv_time.setText(items.get(position).getCreate_time());
        
        return convertView;
    }
}
