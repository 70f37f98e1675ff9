/*
 * Lists ranking entries, showing each entry's text next to a rank badge. The badge is picked by
 * row position from a fixed table of ten drawables. Elements of the raw ArrayList are turned into
 * text by string concatenation, so any element type works, and a null list counts as empty.
 */
package com.callemex.training.ui.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;

import java.util.ArrayList;

public class RankingAdapter extends BaseAdapter {

    private final ArrayList rankings;
    private final Context context;

    public RankingAdapter(Context ctx, ArrayList rankings) {
        this.context = ctx;
        this.rankings = rankings;
    }

    @Override
    public int getCount() {
        // Treats a null list as zero rows, while getItem and getView read the list directly.
        return rankings == null ? 0 : rankings.size();
    }

    @Override
    public Object getItem(int position) {
        return rankings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Badges for ranks one to ten in order; row position 0 gets the first-place image. getView
     * indexes this table by position, so the list should hold at most ten entries.
     */
    private static int[] rankingIcons = {
            R.drawable.image_paihang_first,
            R.drawable.image_paihang_second,
            R.drawable.image_paihang_third,
            R.drawable.image_paihang_fourth,
            R.drawable.image_paihang_fifth,
            R.drawable.image_paihang_sixth,
            R.drawable.image_paihang_seventh,
            R.drawable.image_paihang_eighth,
            R.drawable.image_paihang_ninth,
            R.drawable.image_paihang_tenth
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingViewHolder holder;

        // Builds the row with View.inflate and caches both views in the tag for reuse.
        if (null == convertView){
            holder = new RankingViewHolder();
            convertView = View.inflate(context, R.layout.item_ranking, null);
            holder.numberView = (TextView)convertView.findViewById(R.id.tv_number);
            holder.iconView = (ImageView)convertView.findViewById(R.id.iv_rankingicon);

            convertView.setTag(holder);
        } else {
            holder = (RankingViewHolder)convertView.getTag();
        }

        // Concatenating with "" turns any element into text, including null as "null".
        holder.numberView.setText("" + rankings.get(position));
        holder.iconView.setImageResource(rankingIcons[position]);

        return convertView;
    }

    static class RankingViewHolder {
        ImageView iconView;
        TextView numberView;
    }

}
