/*
 * Fills a video list in which each row shows a title, a lecturer, a status line and a cover image
 * loaded with Glide. A free badge in each row is kept hidden. Row views are inflated on first use
 * and then reused through a holder kept in the tag.
 */
package com.callemex.training.ui.fragment.adapter;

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
import com.callemex.training.entity.RecoVideoEntity;

import java.util.List;

/**
 * 视频列表
 */
public class VideoListAdapter extends BaseAdapter {

    private Context context = null;
    private LayoutInflater inflater;
    /**
     * Held by reference; getCount assumes it is not null.
     */
    private List<RecoVideoEntity> videos = null;

    public VideoListAdapter(Context context, List<RecoVideoEntity> videos) {
        this.context = context;
        this.videos = videos;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Looks up all row views once per inflated row, including the rating bar and the free
        // badge.
        if (convertView == null) {
            holder = new VideoListViewHolder();
            convertView = inflater.inflate(R.layout.item_retaillist, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tx_title);
            holder.lecturerView = (TextView) convertView.findViewById(R.id.tx_lecturer);
            holder.durationView = (TextView) convertView.findViewById(R.id.tx_duration);
            holder.coverView = (ImageView) convertView.findViewById(R.id.img_video);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);

            holder.freeView = (ImageView) convertView.findViewById(R.id.img_free);


            convertView.setTag(holder);
        } else {
            holder = (VideoListViewHolder) convertView.getTag();
        }

        // Hidden on every bind, and set to INVISIBLE rather than GONE, so the badge keeps its
        // space and the row layout does not shift.
        holder.freeView.setVisibility(View.INVISIBLE);

        RecoVideoEntity entity = videos.get(position);

        holder.titleView.setText(entity.getTitle());
        // Loading into a reused ImageView through Glide replaces that view's earlier request, so a
        // recycled row shows only its own cover.
        Glide.with(parent.getContext()).load(entity.getVideoImage()).into(holder.coverView);
        // The duration TextView is filled from getStatus, not from a duration value.
        holder.durationView.setText(entity.getStatus());
        holder.lecturerView.setText(entity.getLecturer());

        return convertView;
    }

    /**
     * Scratch holder reused by every getView call.
     */
    private VideoListViewHolder holder;

    static class VideoListViewHolder {
        TextView titleView;
        TextView lecturerView;
        TextView durationView;
        ImageView coverView;
        RatingBar ratingBar;

        ImageView freeView;
    }
}
