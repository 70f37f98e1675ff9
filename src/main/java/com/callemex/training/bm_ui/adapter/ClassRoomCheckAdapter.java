package com.callemex.training.bm_ui.adapter;

import android.content.Context;

import com.callemex.training.bm_ui.model.ClassRoomZYModel;

import java.util.List;

/**
 * Enterprise classrooms to pick one from: the same rows as the professional ones (ClassRoomChoiceAdapter).
 */
public class ClassRoomCheckAdapter extends ClassRoomChoiceAdapter {

    public ClassRoomCheckAdapter(Context context, List<ClassRoomZYModel> classRooms) {
        super(context, classRooms);
    }
}
