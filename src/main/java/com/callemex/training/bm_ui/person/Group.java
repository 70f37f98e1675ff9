package com.callemex.training.bm_ui.person;

import java.util.ArrayList;
import java.util.List;

/**
 * A top row of the people picker: a department with its rows, or a single person (level -1).
 * Its select flag is kept equal to "all children ticked".
 */
public class Group extends ChildModel {
    /** never null: the adapter reads its size */
    private List<ChildModel> list = new ArrayList<ChildModel>();

    public List<ChildModel> getList() {
        return list;
    }

    public void setList(List<ChildModel> list) {
        this.list = list;
    }
}
