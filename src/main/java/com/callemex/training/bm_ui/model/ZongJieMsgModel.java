/*
 * Holds one summary entry as three nullable strings, an arrangement id, a course name and a
 * plan-writing time, each with a getter and setter.
 */
package com.callemex.training.bm_ui.model;

public class ZongJieMsgModel {
    private String distribution_id;//培训计划安排时间ID
    private String coursename;//课程名称
    /**
     * The time is kept as a raw string, and no format is checked here.
     */
    private String write_plan_time;//填写计划时间
    public String getWrite_plan_time() {
        return write_plan_time;
    }

    public void setWrite_plan_time(String write_plan_time) {
        this.write_plan_time = write_plan_time;
    }

    public String getDistribution_id() {
        return distribution_id;
    }

    public void setDistribution_id(String distribution_id) {
        this.distribution_id = distribution_id;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }
}
