/*
 * Row shape for the SQLite table named saveTable through the afinal Table annotation, holding
 * exameMsg and examePos as Strings and an int id.
 */
package com.callemex.training.bm_ui.model;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "saveTable")
public class SaveExameTB {
    private String exameMsg;
    private String examePos;
    /**
     * As an int, it holds 0 on an object built without setId.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExamePos() {
        return examePos;
    }

    public void setExamePos(String examePos) {
        this.examePos = examePos;
    }

    public String getExameMsg() {
        return exameMsg;
    }

    public void setExameMsg(String exameMsg) {
        this.exameMsg = exameMsg;
    }
}
