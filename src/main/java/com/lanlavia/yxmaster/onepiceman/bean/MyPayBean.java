/*
 * Plain holder for one settlement account, every field a String.
 */
package com.lanlavia.yxmaster.onepiceman.bean;

/**
 * A settlement account; type "0" WeChat, "1" Alipay; img the full QR image URL.
 */
public class MyPayBean {
    String id;
    String name;
    String account;
    /**
     * Already a full URL, so it can go to x.image().bind without a host prefix, unlike TrainBean's
     * img.
     */
    String img;
    /**
     * Compare as text, e.g. "1".equals(getType()) for Alipay.
     */
    String type;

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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
