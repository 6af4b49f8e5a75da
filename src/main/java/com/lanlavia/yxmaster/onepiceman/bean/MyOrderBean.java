/*
 * Plain holder for one order-list row: contact, a four-part address and status, every field a
 * String with getter and setter and no logic.
 */
package com.lanlavia.yxmaster.onepiceman.bean;

/**
 * One row of an order list (a subset of OrderBean).
 */
public class MyOrderBean {
    String order_id;
    String consignee;
    String tel;
    /**
     * The address comes in four parts, province, city, district and street address; a full address
     * line is built by joining them, e.g. province + city + district + address.
     */
    String province;
    String city;
    String district;
    String address;
    /**
     * Status code in text; compare with equals, not ==.
     */
    String order_status;
    /**
     * Kept as the string received; no time parsing is done here.
     */
    String best_time;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getBest_time() {
        return best_time;
    }

    public void setBest_time(String best_time) {
        this.best_time = best_time;
    }
}
