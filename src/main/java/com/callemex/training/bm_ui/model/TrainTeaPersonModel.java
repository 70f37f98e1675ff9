/*
 * Holds three nullable strings, realname, haop and kec, with a getter and setter for each and no
 * other logic; all start as null.
 */
package com.callemex.training.bm_ui.model;

public class TrainTeaPersonModel {

    private String realname;
    private String haop;
    private String kec;
    public String getKec() {
        return kec;
    }

    public void setKec(String kec) {
        this.kec = kec;
    }


    public String getHaop() {
        return haop;
    }

    public void setHaop(String haop) {
        this.haop = haop;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
