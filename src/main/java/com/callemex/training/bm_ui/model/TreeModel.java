/*
 * Describes one tree node by its id, its parent's id and its name, and implements Serializable so
 * it can be written by Java serialization.
 */
package com.callemex.training.bm_ui.model;

import java.io.Serializable;

public class TreeModel implements Serializable{

    /**
     * Both ids default to -1, so a node that was never filled in reads as id -1 under parent -1.
     */
    int currentPid=-1; //当前树结点父级id
    String treeName="";//树结点名字
    int currentId=-1;//当前树结点id
    public int getCurrentId() {
        return currentId;
    }

    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }

    public int getCurrentPid() {
        return currentPid;
    }

    public void setCurrentPid(int currentPid) {
        this.currentPid = currentPid;
    }

    public String getTreeName() {
        return treeName;
    }

    public void setTreeName(String treeName) {
        this.treeName = treeName;
    }
}
