/*
 * Holds one order picture's id and path as strings with plain getters and setters; nothing checks
 * either value.
 */
package com.lanlavia.yxmaster.onepiceman.bean;

/**
 * An order picture: its id and path.
 */
public class PicBean {
    String id;
    String path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
