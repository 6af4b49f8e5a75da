/*
 * Holds one user's profile as String fields with a getter and setter each. It implements
 * Serializable, and since every field is a non-transient String, every field takes part in Java
 * serialization. Every setter stores its argument unchanged except setBrand_logo, which prepends
 * Constants.HEAD_HOST; that is the only use of Constants here. Fields are package-private, so code
 * in the same package that writes brand_logo directly skips the prefix.
 */
package com.lanlavia.yxmaster.onepiceman.bean;

import com.lanlavia.yxmaster.onepiceman.base.Constants;
import java.io.Serializable;

public class UserBean implements Serializable {
    String status;
    String brand_id;
    String password;
    String register_id;
    String isboss;
    /**
     * Spelled grounp here, and the accessors follow that spelling, so getGrounp and setGrounp are
     * the names to call.
     */
    String grounp;
    /**
     * This and seven other field names also appear in WokerBean, but the two are unrelated types,
     * and WokerBean stores brand_logo without a prefix.
     */
    String brand_logo;
    String code;
    String brand_name;
    String xingbie;
    String scjn;
    String fwqy;
    String gkz;
    /**
     * gkz, qtz and dgz each come with _fan and _time companions that are independent fields;
     * setting one field of a trio leaves the other two as they were.
     */
    String gkz_fan;
    String gkz_time;
    String qtz;
    String qtz_fan;
    String qtz_time;
    String site_fenzu;
    String site_gongzhong;
    String site_dianhua;
    String shengfenzheng;
    String jzdz;
    String s_weixing;
    String dgz;
    String dgz_fan;
    String dgz_time;

    public String getDgz() {
        return dgz;
    }

    public void setDgz(String dgz) {
        this.dgz = dgz;
    }

    public String getDgz_fan() {
        return dgz_fan;
    }

    public void setDgz_fan(String dgz_fan) {
        this.dgz_fan = dgz_fan;
    }

    public String getDgz_time() {
        return dgz_time;
    }

    public void setDgz_time(String dgz_time) {
        this.dgz_time = dgz_time;
    }

    public String getGkz() {
        return gkz;
    }

    public void setGkz(String gkz) {
        this.gkz = gkz;
    }

    public String getGkz_fan() {
        return gkz_fan;
    }

    public void setGkz_fan(String gkz_fan) {
        this.gkz_fan = gkz_fan;
    }

    public String getGkz_time() {
        return gkz_time;
    }

    public void setGkz_time(String gkz_time) {
        this.gkz_time = gkz_time;
    }

    public String getQtz() {
        return qtz;
    }

    public void setQtz(String qtz) {
        this.qtz = qtz;
    }

    public String getQtz_fan() {
        return qtz_fan;
    }

    public void setQtz_fan(String qtz_fan) {
        this.qtz_fan = qtz_fan;
    }

    public String getQtz_time() {
        return qtz_time;
    }

    public void setQtz_time(String qtz_time) {
        this.qtz_time = qtz_time;
    }

    public String getSite_fenzu() {
        return site_fenzu;
    }

    public void setSite_fenzu(String site_fenzu) {
        this.site_fenzu = site_fenzu;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsboss() {
        return isboss;
    }

    public void setIsboss(String isboss) {
        this.isboss = isboss;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getGrounp() {
        return grounp;
    }

    public void setGrounp(String grounp) {
        this.grounp = grounp;
    }

    public String getSite_dianhua() {
        return site_dianhua;
    }

    public void setSite_dianhua(String site_dianhua) {
        this.site_dianhua = site_dianhua;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    /**
     * Builds the value by string concatenation. For example, setBrand_logo("a.png") makes
     * getBrand_logo return HEAD_HOST followed by a.png. Passing a getter result back in adds the
     * prefix a second time. A null argument yields the prefix followed by the text null, not null.
     */
    public void setBrand_logo(String brand_logo) {
        this.brand_logo = Constants.HEAD_HOST + brand_logo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getXingbie() {
        return xingbie;
    }

    public void setXingbie(String xingbie) {
        this.xingbie = xingbie;
    }

    public String getScjn() {
        return scjn;
    }

    public void setScjn(String scjn) {
        this.scjn = scjn;
    }

    public String getJzdz() {
        return jzdz;
    }

    public void setJzdz(String jzdz) {
        this.jzdz = jzdz;
    }

    public String getFwqy() {
        return fwqy;
    }

    public void setFwqy(String fwqy) {
        this.fwqy = fwqy;
    }

    public String getSite_gongzhong() {
        return site_gongzhong;
    }

    public void setSite_gongzhong(String site_gongzhong) {
        this.site_gongzhong = site_gongzhong;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRegister_id() {
        return register_id;
    }

    public void setRegister_id(String register_id) {
        this.register_id = register_id;
    }

    public String getS_weixing() {
        return s_weixing;
    }

    public void setS_weixing(String s_weixing) {
        this.s_weixing = s_weixing;
    }

    public String getShengfenzheng() {
        return shengfenzheng;
    }

    public void setShengfenzheng(String shengfenzheng) {
        this.shengfenzheng = shengfenzheng;
    }
}
