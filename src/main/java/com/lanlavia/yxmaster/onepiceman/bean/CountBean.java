/*
 * Plain holder for one payment line of the statistics list; AdapterCount shows order_sn,
 * brand_name, typename, payname, money and time, while order_id and type are not read there.
 */
package com.lanlavia.yxmaster.onepiceman.bean;

/**
 * One payment line of the output-value statistics (type 1 deposit, 2 mid-term, 3 final).
 */
public class CountBean {
    String order_id;
    String order_sn;
    String brand_name;
    /**
     * The numeric code in text; compare with equals, e.g. "2".equals(getType()) for mid-term.
     */
    String type;
    String typename;
    /**
     * Text amount shown after "￥"; parse it before summing, e.g. new BigDecimal("99.50").
     */
    String money;
    String payname;
    String time;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
