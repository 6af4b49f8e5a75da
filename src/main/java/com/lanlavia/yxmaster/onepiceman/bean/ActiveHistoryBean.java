/*
 * Holds two separate lists of order history entries, list and shlist; both start null and change
 * only when a setter replaces the whole list.
 */
package com.lanlavia.yxmaster.onepiceman.bean;

import java.util.List;

public class ActiveHistoryBean {
    List<OrderHistoryBean> list;
    List<OrderHistoryBean> shlist;

    public List<OrderHistoryBean> getList() {
        return list;
    }

    public void setList(List<OrderHistoryBean> list) {
        this.list = list;
    }

    public List<OrderHistoryBean> getShlist() {
        return shlist;
    }

    public void setShlist(List<OrderHistoryBean> shlist) {
        this.shlist = shlist;
    }
}
