/*
 * Shows study records as list rows. When no recycled view is given it inflates the row layout and
 * stores its child views in a holder on the view's tag; a recycled row reads the holder back from
 * the tag. Each row then gets the title, star rating, a Glide-loaded thumbnail, the last watched
 * position and the lecturer. The adapter keeps the caller's list itself, so getCount and getView
 * always read its current contents.
 */
package com.callemex.training.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.entity.RetailList_ItemEntity;

import java.util.List;

public class StudyRecordAdapter extends BaseAdapter {
    private Context context = null;
    private List<RetailList_ItemEntity> entities = null;
    private LayoutInflater inflater;
    /**
     * Shared by all rows and reassigned on every getView call, so it only ever refers to the row
     * bound most recently.
     */
    private ViewHolder holder;

    public StudyRecordAdapter(Context context, List<RetailList_ItemEntity> entities) {
        this.context = context;
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are added to or removed from the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_study_recordlist, null);
            holder.title = (TextView) convertView.findViewById(R.id.tx_title);
            holder.lecturer = (TextView) convertView.findViewById(R.id.tx_lecturer);
            holder.duration = (TextView) convertView.findViewById(R.id.tx_duration);
            holder.videoImage = (ImageView) convertView.findViewById(R.id.img_video);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            // Storing the holder on the view lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RetailList_ItemEntity entity = entities.get(position);
        holder.title.setText(entity.getTitle());
        holder.ratingBar.setRating(entity.getStar());
        // Glide ties the request to the ImageView, so loading into a recycled row replaces the
        // earlier request for that view.
        Glide.with(parent.getContext()).load(entity.getVideoImage())
                .into(holder.videoImage);
        // The play time goes through the formatter and is shown after a fixed label prefix.
        holder.duration.setText("上次观看至 " + com.bokecc.sdk.mobile.demo.util.TimeFormatter.formatMillis(entity.getPlayTime()));
        holder.lecturer.setText("讲师:" + entity.getLecturer());
        return convertView;
    }

    static class ViewHolder {
        ImageView videoImage;
        TextView title;
        TextView lecturer;
        TextView duration;
        RatingBar ratingBar;
    }
}
