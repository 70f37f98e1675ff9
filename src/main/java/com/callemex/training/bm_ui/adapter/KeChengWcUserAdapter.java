/*
 * Shows users who have finished a course in bm_kc_wc_item rows: avatar, real name, score, the
 * model's name field and the finish time. The holder saved as the view tag keeps these five views,
 * so lookups happen only when a row is first inflated. setList replaces the list and triggers a
 * redraw.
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
import com.callemex.training.bm_ui.model.KeChengJinDuUserModel;
import com.callemex.training.bm_ui.view.RoundedCornerImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class KeChengWcUserAdapter extends BaseAdapter {

    private List<KeChengJinDuUserModel> items;

    private Context context;


    public KeChengWcUserAdapter(Context context, List<KeChengJinDuUserModel> items) {
        this.context = context;
        this.items = items;
    }


    /**
     * Keeps the caller's list itself. Later edits to it need another notifyDataSetChanged to show.
     */
    public void setList(List<KeChengJinDuUserModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the model at the position, not the position itself.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeChengWcHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bm_kc_wc_item, null);
            holder = new KeChengWcHolder();
            convertView.setTag(holder);
            holder.icon = (RoundedCornerImageView) convertView.findViewById(R.id.show_icon);
            holder.name = (TextView) convertView.findViewById(R.id.show_name);
            holder.score = (TextView) convertView.findViewById(R.id.show_score);
            holder.comment = (TextView) convertView.findViewById(R.id.show_com);
            holder.time = (TextView) convertView.findViewById(R.id.show_time);
        } else {

            holder = (KeChengWcHolder) convertView.getTag();
        }

        holder.name.setText("" + items.get(position).getRealname());
        // For a score of 90 the text is 得分：90分; a null score prints as null.
        holder.score.setText("得分：" + items.get(position).getScore() + "分");
        holder.comment.setText("" + items.get(position).getName());
        // The "" prefix turns any finish-time value into text, and a null becomes the text null.
        holder.time.setText("" + items.get(position).getFinish_time());
        loadHeadImage(context, items.get(position).getHeadphotosmall(), holder.icon, 0);
        return convertView;

    }

    /**
     * iconType 0 uses touxiang_default and every other value uses list_tu_default. When the url is
     * empty or null, the pending Picasso request for this view is cancelled before the default is
     * set. Without that, an earlier load could still land in a recycled row.
     */
    public void loadHeadImage(Context context, String url, ImageView imageview, int iconType) {
        int defaultId;
        if (iconType == 0) {
            defaultId = R.drawable.touxiang_default;
        } else {
            defaultId = R.drawable.list_tu_default;
        }
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).placeholder(defaultId).into(imageview);
        } else {
            Picasso.with(context).cancelRequest(imageview);
            imageview.setImageResource(defaultId);
        }


    }

    class KeChengWcHolder {

        /**
         * Set once when the row is inflated and read back from the tag afterwards.
         */
        RoundedCornerImageView icon;
        TextView name, score, time, comment;
    }
}
