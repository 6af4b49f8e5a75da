/*
 * Holds one message for both the list row and the detail screen; all four fields are Strings,
 * which keeps default Java serialization sufficient.
 */
package com.lanlavia.yxmaster.onepiceman.bean;

import java.io.Serializable;

/**
 * A message; add_time is Unix seconds. Passed as the Serializable extra "bean".
 */
public class MsgBean implements Serializable {
    String id;
    String title;
    /**
     * MsgAdapter never shows it raw; it formats it with SomeUtil.timespanTotimeStrShort.
     */
    String add_time;
    /**
     * Bound whole to the list row's content view by MsgAdapter.
     */
    String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
