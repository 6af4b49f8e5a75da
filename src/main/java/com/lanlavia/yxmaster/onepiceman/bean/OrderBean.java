/*
 * Carries one order's data as plain String fields plus four picture lists, with a getter and
 * setter for each field and no logic between them. Every value, including amounts, coordinates,
 * status codes and times, is text, so callers must parse it or compare it with equals themselves.
 * The three money parts djje, zqdje and wkje each have parallel _way, _status, _statusname and
 * _checktime fields. These are set independently, and nothing here keeps them consistent. Fields
 * are package-private, so other classes in this package can read or write them without going
 * through the accessors.
 */
package com.lanlavia.yxmaster.onepiceman.bean;

import java.util.List;

public class OrderBean {
   /**
    * Kept alongside order_id; the class stores both independently and never derives one from the
    * other.
    */
   String order_sn ;
    String group;//服务项目
    String suctips ;//用户反馈
    String district;
    String province ;
    String city;
    String isopen;//有无换新码
    String brand_id;
    String wkje_status;
    /**
     * Check times are raw strings, and no format is parsed or checked here.
     */
    String djje_checktime;
    String zqdje_checktime;
    String wkje_checktime;
    /**
     * Each status code has a matching _statusname field that is set separately, so changing a code
     * does not change its label.
     */
    String djje_status;
    String zqdje_status;
    String order_status;
    /**
     * Stored as text, so compare it with equals against "1", "2" or "3"; null or any other value
     * passes through unchecked.
     */
    String ybjg;//1优质 2一般 3差评
    String customermobile ;
    String customer ;    //客户名称
    String consignee ;   //收货人
    String tel;//备用电话
    String best_time;
    /**
     * Coordinates are strings, so map or distance code must parse them first, and
     * Double.parseDouble throws on null or non-numeric text.
     */
    String longitude;
    String latitude;
/**
 * Kept apart from customermobile and tel; no code here combines or checks them.
 */
String allmobile;
    String fwxq;//服务详情
    String address;//地址
    String order_id;//主键，订单id
    String jgxq;//竣工信息
    String cgyf;//材工预付
    String djje;//单机结算金额
    /**
     * Like djje, zqdje and wkje are text, so any arithmetic means parsing them first, which fails
     * on null or non-numeric values.
     */
    String zqdje;
    String wkje;
    String djje_way;
    String zqdje_way;
    String wkje_way;
    String djje_statusname;
    String wkje_statusname;
    String zqdje_statusname;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getSuctips() {
        return suctips;
    }

    public void setSuctips(String suctips) {
        this.suctips = suctips;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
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

    public String getIsopen() {
        return isopen;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getDjje_status() {
        return djje_status;
    }

    public void setDjje_status(String djje_status) {
        this.djje_status = djje_status;
    }

    public String getZqdje_status() {
        return zqdje_status;
    }

    public void setZqdje_status(String zqdje_status) {
        this.zqdje_status = zqdje_status;
    }

    public String getWkje_status() {
        return wkje_status;
    }

    public void setWkje_status(String wkje_status) {
        this.wkje_status = wkje_status;
    }

    public String getDjje_checktime() {
        return djje_checktime;
    }

    public void setDjje_checktime(String djje_checktime) {
        this.djje_checktime = djje_checktime;
    }

    public String getZqdje_checktime() {
        return zqdje_checktime;
    }

    public void setZqdje_checktime(String zqdje_checktime) {
        this.zqdje_checktime = zqdje_checktime;
    }

    public String getWkje_checktime() {
        return wkje_checktime;
    }

    public void setWkje_checktime(String wkje_checktime) {
        this.wkje_checktime = wkje_checktime;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getYbjg() {
        return ybjg;
    }

    public void setYbjg(String ybjg) {
        this.ybjg = ybjg;
    }

    public String getCustomermobile() {
        return customermobile;
    }

    public void setCustomermobile(String customermobile) {
        this.customermobile = customermobile;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getBest_time() {
        return best_time;
    }

    public void setBest_time(String best_time) {
        this.best_time = best_time;
    }

    public String getAllmobile() {
        return allmobile;
    }

    public void setAllmobile(String allmobile) {
        this.allmobile = allmobile;
    }

    public String getFwxq() {
        return fwxq;
    }

    public void setFwxq(String fwxq) {
        this.fwxq = fwxq;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getJgxq() {
        return jgxq;
    }

    public void setJgxq(String jgxq) {
        this.jgxq = jgxq;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getCgyf() {
        return cgyf;
    }

    public void setCgyf(String cgyf) {
        this.cgyf = cgyf;
    }

    public String getDjje() {
        return djje;
    }

    public void setDjje(String djje) {
        this.djje = djje;
    }

    public String getDjje_way() {
        return djje_way;
    }

    public void setDjje_way(String djje_way) {
        this.djje_way = djje_way;
    }

    public String getDjje_statusname() {
        return djje_statusname;
    }

    public void setDjje_statusname(String djje_statusname) {
        this.djje_statusname = djje_statusname;
    }

    public String getZqdje() {
        return zqdje;
    }

    public void setZqdje(String zqdje) {
        this.zqdje = zqdje;
    }

    public String getZqdje_way() {
        return zqdje_way;
    }

    public void setZqdje_way(String zqdje_way) {
        this.zqdje_way = zqdje_way;
    }

    public String getWkje() {
        return wkje;
    }

    public void setWkje(String wkje) {
        this.wkje = wkje;
    }

    public String getWkje_way() {
        return wkje_way;
    }

    public void setWkje_way(String wkje_way) {
        this.wkje_way = wkje_way;
    }

    public String getZqdje_statusname() {
        return zqdje_statusname;
    }

    public void setZqdje_statusname(String zqdje_statusname) {
        this.zqdje_statusname = zqdje_statusname;
    }

    public String getWkje_statusname() {
        return wkje_statusname;
    }

    public void setWkje_statusname(String wkje_statusname) {
        this.wkje_statusname = wkje_statusname;
    }

    /**
     * Each picture-list getter returns the stored list itself, not a copy, so changes a caller
     * makes to the returned list show up in this bean.
     */
    public List<PicBean> getAgreement() {
        return agreement;
    }

    public void setAgreement(List<PicBean> agreement) {
        this.agreement = agreement;
    }

    public List<PicBean> getSheet() {
        return sheet;
    }

    public void setSheet(List<PicBean> sheet) {
        this.sheet = sheet;
    }

    public List<PicBean> getService() {
        return service;
    }

    /**
     * The par accessors sit between getService and setService; that pair still reads and writes
     * the same service field.
     */
    public List<PicBean> getPar() {
        return par;
    }

    public void setPar(List<PicBean> par) {
        this.par = par;
    }

    public void setService(List<PicBean> service) {
        this.service = service;
    }

    /**
     * These four lists are declared last and start as null, not as empty lists, so code that
     * iterates them must handle a bean whose setters were never called.
     */
    List<PicBean> agreement;
    List<PicBean> sheet;
    List<PicBean> service;
    List<PicBean> par;
}
