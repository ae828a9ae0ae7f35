/*
 * The book item of the library, ranking, free, search and channel replies, and of a detail page's
 * same_books. All fields are strings with getters only; words, start_at and end_at stay text as
 * received and are not parsed here.
 */
package com.quatetix.cpsreader.model.bean;

/**
 * 书籍
 */
public class BookBean {

    private String book_id;
    private String book_name;
    private String cover;
    private String intro;
    private String penname;
    private String words;
    private String start_at;
    private String end_at;

    public String getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getCover() {
        return cover;
    }

    public String getIntro() {
        return intro;
    }

    public String getPenname() {
        return penname;
    }

    public String getWords() {
        return words;
    }

    public String getStart_at() {
        return start_at;
    }

    public String getEnd_at() {
        return end_at;
    }
}
