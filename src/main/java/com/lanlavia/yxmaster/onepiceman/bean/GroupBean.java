/*
 * Plain holder for one group row: id, name and parent id, all Strings.
 */
package com.lanlavia.yxmaster.onepiceman.bean;

/**
 * A team group; parent_id "0" marks a top-level row.
 */
public class GroupBean {
    String cat_id;
    String cat_name;
    /**
     * Text, so test with "0".equals(getParent_id()) rather than ==, which compares references.
     */
    String parent_id;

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

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
