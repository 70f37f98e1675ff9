/*
 * Holds one bar of a comparison chart: a name and four percentages, each a nullable string with a
 * plain getter and setter.
 */
package com.callemex.training.bm_ui.model;

public class TrainDuiBiPictureModel {
    private String name;//柱状图名称
    /**
     * The percentages are stored as strings, so callers must parse them before drawing bars. A
     * field is null until its setter runs, so its getter can return null.
     */
    private String joinPercent;//出席百分比
    private String passPercent;//通过百分比
    private String planPercent;//计划百分比
    private String summaryPercent;//总结百分比

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJoinPercent() {
        return joinPercent;
    }

    public void setJoinPercent(String joinPercent) {
        this.joinPercent = joinPercent;
    }

    public String getPassPercent() {
        return passPercent;
    }

    public void setPassPercent(String passPercent) {
        this.passPercent = passPercent;
    }

    public String getPlanPercent() {
        return planPercent;
    }

    public void setPlanPercent(String planPercent) {
        this.planPercent = planPercent;
    }

    public String getSummaryPercent() {
        return summaryPercent;
    }

    public void setSummaryPercent(String summaryPercent) {
        this.summaryPercent = summaryPercent;
    }
}
