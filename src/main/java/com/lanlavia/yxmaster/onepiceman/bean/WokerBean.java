/*
 * Holds one WokerBean record as fifteen String fields with a getter and setter each and no logic.
 * It implements Serializable, and every field is a String. It repeats eight UserBean field names
 * but is a separate type, and its setBrand_logo stores the argument as given, with no host prefix.
 */
package com.lanlavia.yxmaster.onepiceman.bean;

import java.io.Serializable;

public class WokerBean implements Serializable {
    String brand_id;
    String brand_name;
    String register_id;
    String status;
    String brand_logo;
    String xingbie;
    String site_gongzhong;
    String site_dianhua;
    /**
     * sellerorder90, readyseller90 and sellerbl90 are stored as given. The class never computes
     * one from the others, so they agree only if they are set together.
     */
    String sellerorder90;
    String readyseller90;
    String sellerbl90;
    /**
     * Text, not boolean. Test it with equals, since any string, including null, is accepted.
     */
    String isonline;
    /**
     * The same holds for cgyfcountbl30 and cgyfcount30: they are declared apart but are
     * independent text values, and neither is derived from the other.
     */
    String cgyfcountbl30;
    String thr_dayorder;
    String cgyfcount30;

    public String getCgyfcount30() {
        return cgyfcount30;
    }

    public void setCgyfcount30(String cgyfcount30) {
        this.cgyfcount30 = cgyfcount30;
    }

    public String getThr_dayorder() {
        return thr_dayorder;
    }

    public void setThr_dayorder(String thr_dayorder) {
        this.thr_dayorder = thr_dayorder;
    }

    public String getCgyfcountbl30() {
        return cgyfcountbl30;
    }

    public void setCgyfcountbl30(String cgyfcountbl30) {
        this.cgyfcountbl30 = cgyfcountbl30;
    }

    public String getSite_dianhua() {
        return site_dianhua;
    }

    public void setSite_dianhua(String site_dianhua) {
        this.site_dianhua = site_dianhua;
    }

    public String getXingbie() {
        return xingbie;
    }

    public void setXingbie(String xingbie) {
        this.xingbie = xingbie;
    }

    public String getSite_gongzhong() {
        return site_gongzhong;
    }

    public void setSite_gongzhong(String site_gongzhong) {
        this.site_gongzhong = site_gongzhong;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getRegister_id() {
        return register_id;
    }

    public void setRegister_id(String register_id) {
        this.register_id = register_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    /**
     * Unlike UserBean.setBrand_logo, this adds no prefix. Copying a UserBean logo in keeps the
     * prefix it already has, while copying this value into a UserBean adds the prefix there.
     */
    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public String getSellerorder90() {
        return sellerorder90;
    }

    public void setSellerorder90(String sellerorder90) {
        this.sellerorder90 = sellerorder90;
    }

    public String getReadyseller90() {
        return readyseller90;
    }

    public void setReadyseller90(String readyseller90) {
        this.readyseller90 = readyseller90;
    }

    public String getSellerbl90() {
        return sellerbl90;
    }

    public void setSellerbl90(String sellerbl90) {
        this.sellerbl90 = sellerbl90;
    }

    public String getIsonline() {
        return isonline;
    }

    public void setIsonline(String isonline) {
        this.isonline = isonline;
    }
}
