package com.callemex.training.bm_ui.person;

import java.util.ArrayList;
import java.util.List;

/**
 * A top row of the people picker: a department with its rows, or a single person.
 */
public class Group {
    private String id;
    private String name;
    /** -1 = a single person at the top level */
    private int level;
    /** people in the department */
    private String number;
    private String headPhotoSmall;
    /** ticked in the picker; kept equal to "all children ticked" */
    private boolean select;
    /** never null: the adapter reads its size */
    private List<ChildModel> list = new ArrayList<ChildModel>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getHeadPhotoSmall() {
        return headPhotoSmall;
    }

    public void setHeadPhotoSmall(String headPhotoSmall) {
        this.headPhotoSmall = headPhotoSmall;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<ChildModel> getList() {
        return list;
    }

    public void setList(List<ChildModel> list) {
        this.list = list;
    }
}
