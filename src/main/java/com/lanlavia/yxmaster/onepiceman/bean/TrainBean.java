/*
 * Holds one training item's id, title, picture path and added time, all kept as strings with plain
 * getters and setters and the snake_case field names as they stand.
 */
package com.lanlavia.yxmaster.onepiceman.bean;

/**
 * A training item; img is a picture path under TRAIN_PIC_HOST.
 */
public class TrainBean {
    String article_id;
    String title;
    String img;
    /**
     * Kept as text; nothing here parses it into a date.
     */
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
