/*
 * Pairs an int pid with a menu JSON string; pid defaults to 0 and menuJson to null until they are
 * set.
 */
package com.callemex.training.bm_ui.person;

public class DataModel {
    private int pid;
    private String menuJson;

    public String getMenuJson() {
        return menuJson;
    }

    public void setMenuJson(String menuJson) {
        this.menuJson = menuJson;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
