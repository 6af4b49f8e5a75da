/*
 * Plain holder for one article-list row: id, title and add time as Strings.
 */
package com.lanlavia.yxmaster.onepiceman.bean;

/**
 * One row of a guide, teaching or notice article list.
 */
public class GuideListBean {
    /**
     * Not read by AdapterGuide or its subclasses, which show only title and add_time.
     */
    String article_id;
    String title;
    String add_time;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
