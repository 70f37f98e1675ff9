/*
 * Holds one person with id, name, small head-photo address and a tick flag. It has the person
 * fields of ChildModel without level and number, but the two types are unrelated, so one cannot be
 * passed where the other is expected.
 */
package com.callemex.training.bm_ui.person;

/**
 * A person of the people picker list.
 */
public class PersonModel {
    private String id;
    private String name;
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
