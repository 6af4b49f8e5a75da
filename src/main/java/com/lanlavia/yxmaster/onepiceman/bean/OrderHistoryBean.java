/*
 * Describes one entry in an order's action log as seven String fields with plain accessors and no
 * logic; it is the element type of both lists in ActiveHistoryBean.
 */
package com.lanlavia.yxmaster.onepiceman.bean;

public class OrderHistoryBean {
    /**
     * log_time and time are stored separately; nothing here derives one from the other or checks
     * their format.
     */
    String log_time;
    String zhuangtai;
    String time ;
    String action_user;
    String action_note;
    String action_id;
    /**
     * Plain text; nothing in this class ties it to an OrderBean.
     */
    String order_id;

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAction_user() {
        return action_user;
    }

    public void setAction_user(String action_user) {
        this.action_user = action_user;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }

    public void setZhuangtai(String zhuangtai) {
        this.zhuangtai = zhuangtai;
    }

    public String getAction_note() {
        return action_note;
    }

    public void setAction_note(String action_note) {
        this.action_note = action_note;
    }

    public String getLog_time() {
        return log_time;
    }

    public void setLog_time(String log_time) {
        this.log_time = log_time;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
