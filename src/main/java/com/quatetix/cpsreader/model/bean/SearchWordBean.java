/*
 * A past search keyword stored as a greenDAO entity; each row holds one keyword under its own Long
 * id.
 */
package com.quatetix.cpsreader.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索历史关键字
 */
@Entity
public class SearchWordBean {

    /**
     * Left null on a new word so greenDAO assigns the id when inserting.
     */
    @Id
    private Long id;
    private String search_word;

    public SearchWordBean(Long id, String search_word) {
        this.id = id;
        this.search_word = search_word;
    }

    public SearchWordBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearch_word() {
        return search_word;
    }

    public void setSearch_word(String search_word) {
        this.search_word = search_word;
    }
}
