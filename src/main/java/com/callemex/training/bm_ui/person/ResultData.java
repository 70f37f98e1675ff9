/*
 * Holds one response as three nullable strings: a status code, a payload and a message. The
 * payload stays as unparsed text, so callers must decode it themselves.
 */
package com.callemex.training.bm_ui.person;

/**
 * 返回数据
 */
public class ResultData {
    private String repCode;//返回状态码
    private String data;//返回数据
    private String repMsg;//返回消息

    public String getRepCode() {
        return repCode;
    }

    public void setRepCode(String repCode) {
        this.repCode = repCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRepMsg() {
        return repMsg;
    }

    public void setRepMsg(String repMsg) {
        this.repMsg = repMsg;
    }
}
