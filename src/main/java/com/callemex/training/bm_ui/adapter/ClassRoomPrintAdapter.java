/*
 * Fills bm_fenpei_ketang_item rows with the class name of each ClassRoomZYModel, and prints that
 * name to standard output on every bind. The empty holder kept as the view tag stores no views, so
 * kt_name is searched for each time. getItem returns the position rather than the model.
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

public class ClassRoomPrintAdapter extends BaseAdapter {

    /**
     * The caller's list, held as is. Changes to it only appear after notifyDataSetChanged.
     */
    private List<ClassRoomZYModel> classRooms;

    private Context context;


    public ClassRoomPrintAdapter(Context context, List<ClassRoomZYModel> classRooms) {
        this.context = context;
        this.classRooms = classRooms;
    }




    @Override
    public int getCount() {
        return classRooms.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassRoomPrintHolder holder;
        if (convertView == null) {
            holder = new ClassRoomPrintHolder();
            // Inflated with a null parent, so the root's layout parameters are not taken from the
            // list.
            convertView = LayoutInflater.from(context).inflate(R.layout.bm_fenpei_ketang_item, null);
            convertView.setTag(holder);

        } else {
            holder = (ClassRoomPrintHolder) convertView.getTag();
        }
        TextView kt_name = (TextView) convertView.findViewById(R.id.kt_name);
        kt_name.setText(classRooms.get(position).getClassName());
        // Runs for every row bound, including rows re-bound while scrolling.
        System.out.println(classRooms.get(position).getClassName());
        return convertView;

    }

    class ClassRoomPrintHolder {

    }
}
