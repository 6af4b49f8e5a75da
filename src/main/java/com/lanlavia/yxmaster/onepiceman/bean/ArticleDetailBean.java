/*
 * Plain holder for one article's detail, every field a String with a getter and setter and no
 * logic.
 */
package com.lanlavia.yxmaster.onepiceman.bean;

/**
 * An article's detail: content is HTML, file_url an attachment path under TRAIN_PIC_HOST ("" = none).
 */
public class ArticleDetailBean {
    String title;
    String add_time;
    /**
     * Kept as text; parse it before doing arithmetic, e.g. Integer.parseInt("42").
     */
    String click_count;
    /**
     * Holds markup, so a plain TextView given it through setText would show the tags as text.
     */
    String content;
    String file_url;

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

    public String getClick_count() {
        return click_count;
    }

    public void setClick_count(String click_count) {
        this.click_count = click_count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
}
