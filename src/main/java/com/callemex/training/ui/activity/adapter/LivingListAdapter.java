/*
 * Binds live course items to item_retaillist rows: title, star rating, lecturer, status text and a
 * cover image loaded with Glide. Each row's child views are found once and kept in a
 * LivingViewHolder on the view's tag.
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
import com.callemex.training.entity.LivingList_ItemEntity;
import com.callemex.training.entity.RetailList_ItemEntity;

import java.util.List;

public class LivingListAdapter extends BaseAdapter
{
    private Context context = null;
    private List<LivingList_ItemEntity> entities = null;
    private LayoutInflater inflater;
    private LivingViewHolder holder;

    static class LivingViewHolder
    {
        TextView title;
        RatingBar rating;
        TextView lecturer;
        TextView duration;
        ImageView cover;
        ImageView freeFlag;
    }

    /**
     * Leaves context, list and inflater null, so getCount and getView work only on an adapter
     * built with the two-argument constructor.
     */
    public LivingListAdapter ()
    {

    }
    public  LivingListAdapter (Context context, List<LivingList_ItemEntity> entities)
    {
        this.context = context;
        this.entities = entities;
        inflater = LayoutInflater.from(this.context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new LivingViewHolder();

            convertView = inflater.inflate(R.layout.item_retaillist, null);
            holder.title = (TextView) convertView.findViewById(R.id.tx_title);
            holder.lecturer = (TextView) convertView.findViewById(R.id.tx_lecturer);
            holder.duration = (TextView) convertView.findViewById(R.id.tx_duration);
            holder.cover = (ImageView) convertView.findViewById(R.id.img_video);
            holder.rating = (RatingBar) convertView.findViewById(R.id.ratingBar);
            holder.freeFlag = (ImageView) convertView.findViewById(R.id.img_free);
            convertView.setTag(holder);
        } else {
            holder = (LivingViewHolder) convertView.getTag();
        }

        // The element is read through the RetailList_ItemEntity type, which compiles only because
        // LivingList_ItemEntity is assignable to it; every getter below is called through that
        // type.
        RetailList_ItemEntity entity = entities.get(position);
        holder.title.setText(entity.getTitle());
        holder.rating.setRating(entity.getStar());
        // The free badge is hidden on every row, whatever the item.
        holder.freeFlag.setVisibility(View.INVISIBLE);

        Glide.with(parent.getContext()).load(entity.getVideoImage()).into(holder.cover);
        // The duration view is filled from getStatus.
        holder.duration.setText(entity.getStatus());
        // If the lecturer is null, string concatenation shows the label followed by the text null.
        holder.lecturer.setText("讲师:" + entity.getLecturer());

        return convertView;
    }
}
