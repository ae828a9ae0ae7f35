/*
 * One row of the automatic-buying list: the book's id, name, cover and pen name, plus whether
 * automatic buying is on. The JSON key is_auto is bound to autoSubscribe through SerializedName,
 * and that flag is the only field with a setter.
 */
package com.quatetix.cpsreader.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 自动订阅的书籍
 */
public class AutoSubscribeBookBean {

    private String book_id;
    private String book_name;
    private String cover;
    private String penname;
    @SerializedName("is_auto")
    private boolean autoSubscribe;

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getCover() {
        return cover;
    }

    public String getPenname() {
        return penname;
    }

    public boolean isAutoSubscribe() {
        return autoSubscribe;
    }

    public void setAutoSubscribe(boolean autoSubscribe) {
        this.autoSubscribe = autoSubscribe;
    }
}
