/*
 * Lists classrooms, each with its name and a checkbox image chosen from the model's flagCheck. The
 * adapter only reads that flag: changing the tick means setting flagCheck on the model and then
 * redrawing. Recycled rows are reused through a tag holder.
 */
package com.callemex.training.bm_ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.ClassRoomZYModel;

import java.util.List;

/**
 * Classrooms to pick one from: one row per classroom with its name and a tick on the
 * checked one (flagCheck).
 */
public class ClassRoomChoiceAdapter extends BaseAdapter {

    /**
     * Must not be null, since getCount reads its size directly.
     */
    private List<ClassRoomZYModel> classRooms;

    private Context context;


    public ClassRoomChoiceAdapter(Context context, List<ClassRoomZYModel> classRooms) {
        this.context = context;
        this.classRooms = classRooms;
    }


    @Override
    public int getCount() {
        return classRooms.size();
    }

    @Override
    public Object getItem(int position) {
        return classRooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassRoomChoiceHolder holder;
        // A new row stores its holder as its tag; a recycled one reads it back, so each row is
        // looked up once.
        if (convertView == null) {
            holder = new ClassRoomChoiceHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bm_fenpei_ketang_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.kt_name);
            convertView.setTag(holder);
        } else {
            holder = (ClassRoomChoiceHolder) convertView.getTag();
        }
        ClassRoomZYModel classRoom = classRooms.get(position);
        holder.nameView.setText(classRoom.getClassName());
        // The checked classroom shows the ticked box at the left of its name.
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(classRoom.isFlagCheck()
                ? R.drawable.checkbox_selected : R.drawable.checkbox_normal, 0, 0, 0);
        // A clickable text view would take the touch itself, so this leaves taps to the list's
        // item click.
        holder.nameView.setClickable(false);
        return convertView;
    }


    class ClassRoomChoiceHolder {
        TextView nameView;
    }
}
