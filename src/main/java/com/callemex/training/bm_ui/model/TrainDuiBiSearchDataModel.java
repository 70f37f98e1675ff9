/*
 * Has the same two string fields and accessors as TrainDataSearchModel, a department and a
 * classroom, with both starting as null until set.
 */
package com.callemex.training.bm_ui.model;

public class TrainDuiBiSearchDataModel {
    private String depart;//搜索的部门
    private String classroom;//搜索的教室

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public String getDepart() {
        return depart;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }
}
