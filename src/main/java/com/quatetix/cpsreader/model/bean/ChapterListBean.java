/*
 * A chapter entry from a book's catalog, kept as a greenDAO entity whose primary key is the server
 * chapter id; bookId records which book the row belongs to.
 */
package com.quatetix.cpsreader.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 目录中的一章, stored locally per book.
 */
@Entity
public class ChapterListBean {

    // Chapter ids are unique across books, so the id is the key.
    @Id
    private long chapter_id;
    private String chapter_name;
    /**
     * VIP flag kept as the raw int from the server; nothing in this class interprets its values.
     */
    private int is_vip;

    // Local only: set after loading the catalog.
    private String bookId;

    /**
     * Sets all four fields, including the local-only bookId.
     */
    public ChapterListBean(long chapter_id, String chapter_name, int is_vip, String bookId) {
        this.chapter_id = chapter_id;
        this.chapter_name = chapter_name;
        this.is_vip = is_vip;
        this.bookId = bookId;
    }

    public ChapterListBean() {
    }

    public long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
