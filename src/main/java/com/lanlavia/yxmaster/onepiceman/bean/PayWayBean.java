/*
 * Holds one payment way as an id and a display name, set through either constructor or the
 * setters; it has no logic of its own.
 */
package com.lanlavia.yxmaster.onepiceman.bean;

/**
 * A payment way.
 */
public class PayWayBean {
    String id;
    String name;

    public PayWayBean() {
    }

    public PayWayBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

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
