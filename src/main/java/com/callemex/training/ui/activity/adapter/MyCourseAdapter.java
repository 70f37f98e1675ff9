/*
 * Binds the user's course list to item_mycourse rows. The product id picks between a fixed
 * enterprise-course cover and a Glide-loaded image, and the text of the end time picks its color.
 * Row views are cached in a MyCourseViewHolder stored as each row's tag.
 */
package com.callemex.training.ui.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.device.ResourceHelper;
import com.callemex.training.entity.MyCourseList_ItemEntity;

import java.util.List;

public class MyCourseAdapter extends BaseAdapter
{
    private Context context = null;
    private List<MyCourseList_ItemEntity> entities = null;
    private LayoutInflater inflater;
    private MyCourseViewHolder holder;

    static class MyCourseViewHolder
    {
        TextView title;
        TextView time;
        ImageView cover;
        TextView preTime;
    }

    public  MyCourseAdapter(Context context, List<MyCourseList_ItemEntity> entities)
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
            holder = new MyCourseViewHolder();

            convertView = inflater.inflate(R.layout.item_mycourse, null);
            holder.title = (TextView) convertView.findViewById(R.id.tx_title);
            holder.time = (TextView) convertView.findViewById(R.id.tx_time);
            holder.cover = (ImageView) convertView.findViewById(R.id.img_video);
            holder.preTime = (TextView) convertView.findViewById(R.id.tx_time_pre);

            convertView.setTag(holder);
        } else {
            holder = (MyCourseViewHolder) convertView.getTag();
        }

        MyCourseList_ItemEntity entity = entities.get(position);
        holder.title.setText(entity.getTitle());

        // A product id of -1 gives a row with the built-in enterprise_course image instead of a
        // loaded one and no remaining-time label. getProductId must not return null, since equals
        // is called on it.
        if(entity.getProductId().equals("-1"))
        {
            holder.cover.setImageResource(R.drawable.enterprise_course);

            //隐藏剩余时间
            holder.preTime.setVisibility(View.GONE);
        }
        else
        {
            Glide.with(parent.getContext()).load(entity.getImage()).into(holder.cover);

            holder.preTime.setVisibility(View.VISIBLE);

            // TextUtils.isEmpty covers both null and empty, so the remaining-time label stays
            // visible only when an end time exists; its final visibility is decided here.
            if(TextUtils.isEmpty(entity.getEndTime()))
            {
                holder.preTime.setVisibility(View.GONE);
            }
            else
            {
                holder.preTime.setVisibility(View.VISIBLE);
            }
        }
        // An end time equal to the literal 到期时间 gets the top_bar_bg color, and any other value is
        // dark gray. The color is set in both branches so recycled rows are reset, and getEndTime
        // must be non-null here, including for -1 rows.
        if(entity.getEndTime().equals("到期时间")){
            holder.time.setTextColor(ResourceHelper.getColorStateList(R.color.top_bar_bg));
        }else{
            holder.time.setTextColor(ResourceHelper.getColorStateList(android.R.color.darker_gray));
        }
        holder.time.setText(entity.getEndTime());

        return convertView;
    }
}
