/*
 * Lists assigned training courses, with each row showing the title, the assignment time and a
 * button. It shows at most the first four models. Tapping a row's button sends a broadcast with
 * action tixing_msg that carries that course's id, so whichever receiver is registered for that
 * action handles it.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.PeiXunListModel;

import java.util.List;

import net.tsz.afinal.FinalHttp;

/**
 * 培训课程列表适配器，最多显示4条
 */
public class UserUpdateAdapter extends BaseAdapter {
    private Context context;
    private List<PeiXunListModel> models;
    /**
     * Created with the adapter; no method shown here calls it.
     */
    public FinalHttp http = new FinalHttp();


    public UserUpdateAdapter(Context context, List<PeiXunListModel> dataList) {
        this.context = context;
        models = dataList;
    }

    @Override
    public int getCount() {
        // Caps the row count at four; for example, 7 models give 4 rows and 3 models give 3 rows,
        // so positions 4 and above are never bound.
        if (models.size() <= 4) {
            return models.size();
        } else {
            return 4;
        }

    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View 	convertView, ViewGroup parent) {

        // Declared final only so it could be read from the listener; the listener reads models,
        // not the holder.
        final UserUpdateHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bm_user_update_item, null);
            holder = new UserUpdateHolder();
            convertView.setTag(holder);
            holder.titleView = (TextView) convertView.findViewById(R.id.show_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.show_time);
            holder.msgButton = (Button) convertView.findViewById(R.id.button_msg);
        } else {
            holder = (UserUpdateHolder) convertView.getTag();
        }
        holder.titleView.setText(models.get(position).getCoursename());
        // The create time is shown after the 分配时间： prefix.
        holder.timeView.setText("分配时间：" + models.get(position).getCreate_time());
        // Replaced on each bind so the broadcast carries the course id of the row currently shown.
        holder.msgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The course id is sent under the result_msg key, which receivers must use to read
                // it.
                intent.putExtra("result_msg", models.get(position).getCourse_id());
                intent.setAction("tixing_msg");
                context.sendBroadcast(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds one row's title, time and button views.
     */
    class UserUpdateHolder {
        TextView titleView;
        TextView timeView;
        Button msgButton;
    }

}
