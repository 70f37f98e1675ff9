package com.callemex.training.bm_ui.person;

import java.io.Serializable;

/**
 * A person picked in PersonActivity; handed back in the result_msg extra, so Serializable.
 */
public class SelectResult implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
