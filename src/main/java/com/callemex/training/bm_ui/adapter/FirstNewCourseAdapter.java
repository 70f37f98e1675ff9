/*
 * Binds course rows: a title, teacher and expiry lines built from fixed prefixes, a type name, and
 * a cover image. The cover is loaded with Picasso when a URL is present, and a default drawable is
 * shown otherwise. The list comes from the constructor and can be swapped later through setItems,
 * which makes visible rows bind again.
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
import com.callemex.training.bm_ui.model.FirstNewCourseModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FirstNewCourseAdapter extends BaseAdapter {
    List<FirstNewCourseModel> items = new ArrayList<>();
    private Context context;

    public FirstNewCourseAdapter(Context context, List<FirstNewCourseModel> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The new list is held directly, and notifyDataSetChanged makes the list view ask again for
     * its count and rows.
     */
    public void setItems(List<FirstNewCourseModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the course model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bm_main_list_item_kt, parent, false);
        }
        TextView tv_title = (TextView) ViewHolders.findView(convertView, R.id.tv_title);
        TextView tv_teacher = (TextView) ViewHolders.findView(convertView, R.id.tv_teacher);
        TextView tv_time = (TextView) ViewHolders.findView(convertView, R.id.tv_time);
        ImageView iv_item = (ImageView) ViewHolders.findView(convertView, R.id.iv_item);
        TextView tvType =(TextView) ViewHolders.findView(convertView, R.id.tv_typename);
        
        tv_title.setText(items.get(position).getCoursename());
        // The prefixes are joined by plain string concatenation, so a null realname or finish_time
        // shows as the prefix followed by the text null.
        tv_teacher.setText("讲师："+items.get(position).getRealname());
        tv_time.setText("到期时间："+items.get(position).getFinish_time());
        tvType.setText(items.get(position).getTypename());
        // A null or empty cover URL cancels any pending load and shows the default drawable. A real URL loads
        // with the same drawable as placeholder until the image arrives.
        if(!TextUtils.isEmpty(items.get(position).getCoverimg())){
            Picasso.with(context).load(items.get(position).getCoverimg()).placeholder(R.drawable.list_tu_default).into(iv_item);
        }else{
        	// The view may have been recycled from a row whose image request is still running.
        	// Without the cancel, that load could finish later and replace the default drawable
        	// with another course's cover.
        	Picasso.with(context).cancelRequest(iv_item);
        	iv_item.setImageResource(R.drawable.list_tu_default);
        }
        
        
        return convertView;
    }
}
