/*
 * Holds one top-level category together with its nested child categories as a List, so a two-level
 * tree arrives in one object.
 */
package com.lanlavia.yxmaster.onepiceman.bean;

import java.util.List;

/**
 * A top-level group category with its child groups. SubCategoryBean is static so fastjson can
 * build it.
 */
public class GroupCategoryBean {
    String cat_id;
    String cat_name;
    /**
     * null until setSub_category is called; check before iterating.
     */
    List<SubCategoryBean> sub_category;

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

    public List<SubCategoryBean> getSub_category() {
        return sub_category;
    }

    public void setSub_category(List<SubCategoryBean> sub_category) {
        this.sub_category = sub_category;
    }

    /**
     * Children carry only id and name; the enclosing GroupCategoryBean is their parent.
     */
    public static class SubCategoryBean {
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
}
