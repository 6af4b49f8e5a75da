/*
 * Holds a set of order totals and rates as private Strings, with one getter and setter each and no
 * calculation. The month_ group and the d90_ group each have a total, a finish total and a rate.
 * The remaining fields are separate per-category counts. Because every figure is text, callers
 * must parse values before adding or comparing them, and the values agree only as far as whatever
 * sets them makes them agree.
 */
package com.lanlavia.yxmaster.onepiceman.bean;

public class OrderCountBean {
    private String month_total;
    private String month_finish_total;
    /**
     * The rate is stored, not computed. Setting month_total or month_finish_total leaves it
     * unchanged, so all three must be set together to agree.
     */
    private String month_finish_rat;
    /**
     * Nothing here checks that order_count matches the per-category counts below.
     */
    private String order_count;
    private String d90_total;
    private String d90_finish_total;
    /**
     * The same applies to the d90_ group: its rate is independent of d90_total and
     * d90_finish_total.
     */
    private String d90_finish_rat;
    /**
     * Counts held as text compare lexically, so "10" sorts before "9" unless they are parsed to
     * numbers first.
     */
    private String order_new ;
    private String order_dp_count ;
    private String order_qxy_count ;
    private String order_mid_count;
    private String order_wg_count ;
    private String order_dz_count ;
    private String order_finish_count ;
    private String order_sh_count ;
    private String order_nopaymoney_count;
    private String order_paymoney_count ;
    private String order_cancel_count;
    /**
     * Declared last, but its accessors come first in the class; like every field, it stays null
     * until set.
     */
    private String order_needlook;

    public String getOrder_needlook() {
        return order_needlook;
    }

    public void setOrder_needlook(String order_needlook) {
        this.order_needlook = order_needlook;
    }

    public String getMonth_total() {
        return month_total;
    }

    public void setMonth_total(String month_total) {
        this.month_total = month_total;
    }

    public String getMonth_finish_total() {
        return month_finish_total;
    }

    public void setMonth_finish_total(String month_finish_total) {
        this.month_finish_total = month_finish_total;
    }

    public String getMonth_finish_rat() {
        return month_finish_rat;
    }

    public void setMonth_finish_rat(String month_finish_rat) {
        this.month_finish_rat = month_finish_rat;
    }

    public String getOrder_count() {
        return order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public String getOrder_new() {
        return order_new;
    }

    public void setOrder_new(String order_new) {
        this.order_new = order_new;
    }

    public String getOrder_dp_count() {
        return order_dp_count;
    }

    public void setOrder_dp_count(String order_dp_count) {
        this.order_dp_count = order_dp_count;
    }

    public String getOrder_qxy_count() {
        return order_qxy_count;
    }

    public void setOrder_qxy_count(String order_qxy_count) {
        this.order_qxy_count = order_qxy_count;
    }

    public String getOrder_mid_count() {
        return order_mid_count;
    }

    public void setOrder_mid_count(String order_mid_count) {
        this.order_mid_count = order_mid_count;
    }

    public String getOrder_wg_count() {
        return order_wg_count;
    }

    public void setOrder_wg_count(String order_wg_count) {
        this.order_wg_count = order_wg_count;
    }

    public String getOrder_dz_count() {
        return order_dz_count;
    }

    public void setOrder_dz_count(String order_dz_count) {
        this.order_dz_count = order_dz_count;
    }

    public String getOrder_finish_count() {
        return order_finish_count;
    }

    public void setOrder_finish_count(String order_finish_count) {
        this.order_finish_count = order_finish_count;
    }

    public String getOrder_sh_count() {
        return order_sh_count;
    }

    public void setOrder_sh_count(String order_sh_count) {
        this.order_sh_count = order_sh_count;
    }

    public String getOrder_paymoney_count() {
        return order_paymoney_count;
    }

    public void setOrder_paymoney_count(String order_paymoney_count) {
        this.order_paymoney_count = order_paymoney_count;
    }

    public String getOrder_nopaymoney_count() {
        return order_nopaymoney_count;
    }

    public void setOrder_nopaymoney_count(String order_nopaymoney_count) {
        this.order_nopaymoney_count = order_nopaymoney_count;
    }

    public String getOrder_cancel_count() {
        return order_cancel_count;
    }

    public void setOrder_cancel_count(String order_cancel_count) {
        this.order_cancel_count = order_cancel_count;
    }

    public String getD90_total() {
        return d90_total;
    }

    public void setD90_total(String d90_total) {
        this.d90_total = d90_total;
    }

    public String getD90_finish_total() {
        return d90_finish_total;
    }

    public void setD90_finish_total(String d90_finish_total) {
        this.d90_finish_total = d90_finish_total;
    }

    public String getD90_finish_rat() {
        return d90_finish_rat;
    }

    public void setD90_finish_rat(String d90_finish_rat) {
        this.d90_finish_rat = d90_finish_rat;
    }
}
