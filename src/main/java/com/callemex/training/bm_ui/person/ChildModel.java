package com.callemex.training.bm_ui.person;

/**
 * A row under a department of the people picker: a person or a sub-department.
 */
public class ChildModel {
    private String id;
    private String name;
    /** -1 = a person; otherwise a sub-department */
    private int level;
    /** people in a sub-department */
    private String number;
    private String headPhotoSmall;
    /** ticked in the picker */
    private boolean select;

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
}
