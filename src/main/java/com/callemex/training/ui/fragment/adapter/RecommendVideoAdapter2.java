/*
 * Lists recommended videos. Each row shows a title and a thumbnail that Glide loads from the
 * entity's image address. Rows are inflated once and then recycled through a holder stored in the
 * view tag.
 */
package com.callemex.training.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.entity.RecoVideoEntity;

import java.util.List;

/**
 * 推荐视频
 */
public class RecommendVideoAdapter2 extends BaseAdapter {

    private Context context = null;
    private LayoutInflater inflater;
    /**
     * Kept by reference; getCount assumes it is not null.
     */
    private List<RecoVideoEntity> videos = null;

    public RecommendVideoAdapter2(Context context, List<RecoVideoEntity> videos) {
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
        // A fresh row is inflated and its two views are cached; a recycled row reuses them.
        if (convertView == null) {
            holder = new RecommendVideoViewHolder();
            convertView = inflater.inflate(R.layout.item_recommend_frag, null);
            holder.descView = (TextView) convertView.findViewById(R.id.tx_gamevideo_des);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.img_gamevideo);

            convertView.setTag(holder);
        } else {
            holder = (RecommendVideoViewHolder) convertView.getTag();
        }

        RecoVideoEntity entity = videos.get(position);
        holder.descView.setText(entity.getTitle());
        // Glide is tied to the parent's context. Loading into an ImageView that already has a
        // request replaces that request, so a late result for the row's earlier position cannot
        // overwrite the new thumbnail.
        Glide.with(parent.getContext()).load(entity.getVideoImage()).into(holder.thumbView);

        return convertView;
    }

    /**
     * Scratch holder shared by all getView calls.
     */
    private RecommendVideoViewHolder holder;

    static class RecommendVideoViewHolder {
        TextView descView;
        ImageView thumbView;
    }
}
