/*
 * Binds request rows with the request text and creation time. When is_reply equals "1" the row
 * shows a reply block with the reply text and time, and otherwise it shows a pending-reply layout.
 * A null or empty is_reply counts as not replied. Each of the three branches sets both layouts'
 * visibility, so a recycled row never shows both.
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
import com.callemex.training.bm_ui.model.XuQiuDataModel;

import java.util.ArrayList;
import java.util.List;

public class XuQiuAdapter extends BaseAdapter {
    List<XuQiuDataModel> items = new ArrayList<>();
    private Context context;

    public XuQiuAdapter(Context context, List<XuQiuDataModel> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The list is held directly, and notifyDataSetChanged makes visible rows bind again against
     * it.
     */
    public void setItems(List<XuQiuDataModel> items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.bm_frag_my_xq_item, parent, false);
        }
        TextView show_title = (TextView) ViewHolders.findView(convertView, R.id.show_title);
        TextView show_time = (TextView) ViewHolders.findView(convertView, R.id.show_time);
        LinearLayout ll_reply = (LinearLayout) ViewHolders.findView(convertView, R.id.ll_reply);//信息
        TextView tv_rep_content = (TextView) ViewHolders.findView(convertView, R.id.tv_rep_content);
        TextView tv_rep_time = (TextView) ViewHolders.findView(convertView, R.id.tv_rep_time);
        LinearLayout ll_d_huifu = (LinearLayout) ViewHolders.findView(convertView, R.id.ll_d_huifu);// 待回复
      
        show_title.setText(items.get(position).getText());
        show_time.setText(items.get(position).getCreate_time());
        
        // The emptiness check guards the equals call below against a null value.
        if(!TextUtils.isEmpty(items.get(position).getIs_reply())){
        	if(items.get(position).getIs_reply().equals("1")){
        		ll_d_huifu.setVisibility(View.GONE);
        		ll_reply.setVisibility(View.VISIBLE);
        		// Reply text and time are written only in this branch. The other branches hide the
        		// block, so stale text from a recycled row stays out of sight.
        		tv_rep_content.setText(items.get(position).getReply_text());
        		tv_rep_time.setText(items.get(position).getReply_time());
        	}else{
        		ll_reply.setVisibility(View.GONE);
        		ll_d_huifu.setVisibility(View.VISIBLE);
        	}
        }else{
        	ll_reply.setVisibility(View.GONE);
        	ll_d_huifu.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }
}
