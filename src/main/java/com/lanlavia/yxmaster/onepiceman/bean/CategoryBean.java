package com.lanlavia.yxmaster.onepiceman.bean;

/**
 * An article category; cat_id is an integer in text.
 */
public class CategoryBean {
    String cat_id;
    String cat_name;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}
