/*
 * Bundles three nullable strings, a search text, a plan pid and a picture, each with a getter and
 * setter.
 */
package com.callemex.training.bm_ui.model;

public class TrainDataModel {
    private String search;//搜索
    private String pid;//获取培训计划pid
    /**
     * The whole image is held in memory as one base64 string, so a large picture makes this object
     * large.
     */
    private String picture;//上传图片base64

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
