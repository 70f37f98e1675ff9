/*
 * Lists the lectures inside a course: each row shows title, cover, lecturer, either a not-finished
 * label or a star rating, and a test-state icon. The test status drives both the icon image and
 * what tapping it does. Status 1 opens PositionCertTestActivity to take the test, status 3 opens
 * it in report mode, and any other status does nothing on tap. Rows reuse item_mycourse_sublist
 * views through a MyCourseSubViewHolder on the view's tag.
 */
package com.callemex.training.ui.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callemex.training.R;
import com.callemex.training.entity.MyCourseList_ItemEntity;
import com.callemex.training.ui.activity.PositionCertTestActivity;

import java.util.List;

public class MyCourseSubListAdapter extends BaseAdapter
{

    static class MyCourseSubViewHolder
    {
        TextView title;
        RatingBar rating;
        TextView lecturer;
        TextView duration;
        ImageView cover;
        ImageView freeFlag;
        ImageView stateIcon;
    }

    private Context context = null;
    private List<MyCourseList_ItemEntity> entities = null;
    private MyCourseSubViewHolder holder = null;
    private LayoutInflater inflater = null;
    private boolean expanded = false;

    public void setExpanded(boolean isExpanded)
    {
        this.expanded = isExpanded;
    }

    public MyCourseSubListAdapter(Context context, List<MyCourseList_ItemEntity> entities)
    {
        this.context = context;
        this.entities = entities;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount()
    {
        return entities.size();
    }

    @Override
    public Object getItem(int position)
    {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            holder = new MyCourseSubViewHolder();

            convertView = inflater.inflate(R.layout.item_mycourse_sublist, null);
            holder.title = (TextView) convertView.findViewById(R.id.tx_title);
            holder.lecturer = (TextView) convertView.findViewById(R.id.tx_lecturer);
            holder.duration = (TextView) convertView.findViewById(R.id.tx_duration);
            holder.cover = (ImageView) convertView.findViewById(R.id.img_video);
            holder.freeFlag = (ImageView) convertView.findViewById(R.id.img_free);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.img_lec_state);
            holder.rating = (RatingBar) convertView.findViewById(R.id.ratingBar);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MyCourseSubViewHolder) convertView.getTag();
        }

        final MyCourseList_ItemEntity entity = entities.get(position);
        holder.title.setText(entity.getTitle());

               // Glide reloads the cover on every bind; the new request replaces whatever the
               // recycled row was loading.
               Glide.with(parent.getContext())
              .load(entity.getVideoImage())
              .into(holder.cover);

        //判断是否学习完成，是：显示分数，默认显示未学完
        if(entity.getLearnState() == 0)
        {
            holder.duration.setVisibility(View.VISIBLE);
            holder.rating.setVisibility(View.GONE);
            holder.duration.setText("未学完");
        }
        else
        {
            // Any non-zero learn state counts as finished. Both views' visibility is set in each
            // branch, so a recycled row does not keep the other branch's state.
            holder.rating.setRating(entity.getStar());
            holder.rating.setVisibility(View.VISIBLE);
            holder.duration.setVisibility(View.GONE);
        }

        holder.lecturer.setText("讲师:" + entity.getLecturer());
        // The free badge is hidden for every row.
        holder.freeFlag.setVisibility(View.INVISIBLE);

        // Status 0 hides the icon but still sets the unpass image; 1 shows go-to-test, 2 shows
        // unpass and 3 shows pass. A status outside 0 to 3 matches no case and leaves the icon's
        // image and visibility as the recycled row had them.
        int testStatus = entity.getTestStatus();
        switch (testStatus)
        {
            case 0:
                holder.stateIcon.setVisibility(View.INVISIBLE);
                holder.stateIcon.setImageResource(R.drawable.lec_state_unpass);
                break;
            case 1:
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.stateIcon.setImageResource(R.drawable.lec_state_goto_test);
                break;
            case 2:
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.stateIcon.setImageResource(R.drawable.lec_state_unpass);
                break;
            case 3:
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.stateIcon.setImageResource(R.drawable.lec_state_pass);
                break;
        }

        // A new listener on each bind captures this row's entity, and the status is read again
        // from the entity at click time rather than from testStatus.
        holder.stateIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (entity.getTestStatus())
                {
                    case 1:
                        Intent intent = new Intent(context, PositionCertTestActivity.class);
                        // A test attempt carries only the lecture id; the report case below opens
                        // the same activity with isReport set to true as well.
                        intent.putExtra("lectureId",entity.getLectureId());
                        context.startActivity(intent);
                        break;
                    case 3:
                        Intent intentReport = new Intent(context, PositionCertTestActivity.class);
                        intentReport.putExtra("lectureId",entity.getLectureId());
                        intentReport.putExtra("isReport",true);
                        context.startActivity(intentReport);
                        break;
                }
            }
        });

        return convertView;
    }
}
