/*
 * Wraps a list of CourseInfoBean entries, each holding a course name, a start time, an int
 * signState and two URLs. Accessors only store and return values. signState defaults to 0 and the
 * other fields to null.
 */
package com.callemex.training.entity;

import java.util.List;

public class CourseInfos {

    /**
     * Null until setCourseInfo is called; it is returned by reference.
     */
    private List<CourseInfoBean> courseInfo;

    public List<CourseInfoBean> getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(List<CourseInfoBean> courseInfo) {
        this.courseInfo = courseInfo;
    }

    public static class CourseInfoBean {

        private String courseName;
        private String courseStartTime;
        /**
         * As a primitive int it reads 0 when never set, never null, and setSignState accepts any
         * value.
         */
        private int signState;
        private String signUrl;
        private String surveyUrl;

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getSurveyUrl() {
            return surveyUrl;
        }

        public void setSurveyUrl(String surveyUrl) {
            this.surveyUrl = surveyUrl;
        }

        public String getCourseStartTime() {
            return courseStartTime;
        }

        public void setCourseStartTime(String courseStartTime) {
            this.courseStartTime = courseStartTime;
        }

        public int getSignState() {
            return signState;
        }

        public void setSignState(int signState) {
            this.signState = signState;
        }

        public String getSignUrl() {
            return signUrl;
        }

        public void setSignUrl(String signUrl) {
            this.signUrl = signUrl;
        }
    }
}
