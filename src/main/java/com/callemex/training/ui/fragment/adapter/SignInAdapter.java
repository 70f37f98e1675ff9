/*
 * Lists courses with a name, start time, a signed-in mark and a survey icon that opens the
 * course's survey page. Name colours and coloured survey icons cycle by row through two four-entry
 * arrays, so row 5 uses the same ones as row 1. Each bind sets a new click listener on the survey
 * icon that captures that row's survey URL, so recycled rows act on their current course. Without
 * a URL, the icon turns gray and a tap shows a toast.
 */
package com.callemex.training.ui.fragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.entity.CourseInfos;
import com.callemex.training.ui.activity.WebViewActivity;

import java.util.List;

public class SignInAdapter extends BaseAdapter {
    private Activity activity;
    private List<CourseInfos.CourseInfoBean> courses;
    /**
     * Paired with surveyIcons: both are indexed by row % 4, so a name colour always goes with the
     * matching survey icon.
     */
    private String[] colors = {"#d85152", "#5692c7", "#ed953c", "#24b692"};

    private int[] surveyIcons = {R.drawable.diaoyan_red, R.drawable.diaoyan_blue,
            R.drawable.diaoyan_yellow, R.drawable.diaoyan_green};

    /**
     * Private, so the adapter is only built with an activity and a list.
     */
    private SignInAdapter() {
    }

    /**
     * The list is taken unparameterized and read as CourseInfoBean items by getView.
     */
    public SignInAdapter(Activity a, List data) {
        activity = a;
        courses = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return null == courses ? 0 : courses.size();
    }

    @Override
    public Object getItem(int i) {
        return courses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(viewGroup.getContext(), R.layout.item_singni, null);
            holder.courseName = (TextView) convertView.findViewById(R.id.course_name);
            holder.startTime = (TextView) convertView.findViewById(R.id.course_start_time);
            holder.signInImage = (ImageView) convertView.findViewById(R.id.image_signin);
            holder.surveyImage = (ImageView) convertView.findViewById(R.id.image_diaoyan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.courseName.setText(courses.get(i).getCourseName());
        holder.startTime.setText(courses.get(i).getCourseStartTime());
        // Only a sign state of 1 shows the signed-in image; any other value shows the
        // not-signed-in image.
        if (courses.get(i).getSignState() == 1) {
            holder.signInImage.setImageResource(R.drawable.been_signin);
        } else {
            holder.signInImage.setImageResource(R.drawable.not_signin);
        }
        // Example: row 6 has index 5, and 5 % 4 = 1 selects the second colour.
        holder.courseName.setTextColor(Color.parseColor(colors[i % 4]));
        final String surveyUrl = courses.get(i).getSurveyUrl();
        // A URL that StringUtils.isEmpty rejects counts as no survey and gets the gray icon.
        if (!StringUtils.isEmpty(surveyUrl)) {
            holder.surveyImage.setImageResource(surveyIcons[i % 4]);
        } else {
            holder.surveyImage.setImageResource(R.drawable.diaoyan_gray);
        }
        // Set on every bind so the listener holds this row's URL, not one from the course the view
        // showed before.
        holder.surveyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(surveyUrl)) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", surveyUrl);
                    activity.startActivity(intent);
                } else {
                    ToastUtil.show(activity, "暂时没有调研,请查阅其他课程参与调研");
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView courseName;
        TextView startTime;
        ImageView signInImage;
        ImageView surveyImage;
    }
}
