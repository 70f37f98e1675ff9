/*
 * Holds one teacher's display data as strings and extends BaseBean, with a plain getter and setter
 * for each field and no other logic.
 */
package com.callemex.training.bm_ui.model;

import com.callemex.training.bm_ui.bmbase.BaseBean;

public class TeacherInfoModel extends BaseBean{
    /**
     * Every field starts as an empty string, so a getter returns null only if null was passed to
     * its setter.
     */
    String headimage="";//老师头像链接
    String haop="";
    String realname="";//老师名称
    String professionaltitles="";
    String profile="";//老师简介
    /**
     * The amount is kept as text, so it must be parsed before any arithmetic, and parsing the
     * empty default as a number throws.
     */
    String amount="";//老师金额

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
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

    public String getProfessionaltitles() {
        return professionaltitles;
    }

    public void setProfessionaltitles(String professionaltitles) {
        this.professionaltitles = professionaltitles;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}
