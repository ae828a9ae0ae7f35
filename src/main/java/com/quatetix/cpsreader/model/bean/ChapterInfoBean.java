/*
 * One chapter's reply from the reader call, parsed by Gson in ReadBookModel and also a greenDAO
 * entity keyed by chapter id. Simple fields map to columns directly. pay_info and text_recommends
 * are nested objects, so each carries a PropertyConverter that writes it as JSON text and reads it
 * back with Gson.
 */
package com.quatetix.cpsreader.model.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * 章节内容 (read/book), stored locally by chapter id.
 */
@Entity
public class ChapterInfoBean {

    /**
     * A primitive long key, so every row is looked up by the chapter's own id rather than by a
     * generated one.
     */
    @Id
    private long chapter_id;
    private String chapter_name;
    // "" when the chapter is not readable for this user.
    private String content;
    // The nested objects are stored as JSON text.
    @Convert(converter = PayInfoConverter.class, columnType = String.class)
    private PayInfoBean pay_info;
    @Convert(converter = TextRecommendsConverter.class, columnType = String.class)
    private List<TextRecommendsBean> text_recommends;

    /**
     * The all-field constructor, in column order, is for greenDAO; Gson in ReadBookModel uses the
     * no-argument constructor below.
     */
    public ChapterInfoBean(long chapter_id, String chapter_name, String content, PayInfoBean pay_info,
            List<TextRecommendsBean> text_recommends) {
        this.chapter_id = chapter_id;
        this.chapter_name = chapter_name;
        this.content = content;
        this.pay_info = pay_info;
        this.text_recommends = text_recommends;
    }

    public ChapterInfoBean() {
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PayInfoBean getPay_info() {
        return pay_info;
    }

    public void setPay_info(PayInfoBean pay_info) {
        this.pay_info = pay_info;
    }

    public List<TextRecommendsBean> getText_recommends() {
        return text_recommends;
    }

    public void setText_recommends(List<TextRecommendsBean> text_recommends) {
        this.text_recommends = text_recommends;
    }

    public static class PayInfoBean {
        // "read", "buy_chapter" or "buy_book".
        private String pay_type;
        private int price;
        private boolean is_auto;

        public String getPay_type() {
            return pay_type;
        }

        public int getPrice() {
            return price;
        }

        public boolean isIs_auto() {
            return is_auto;
        }
    }

    public static class TextRecommendsBean {
        private String title;
        // A scheme URI.
        private String action;

        public String getTitle() {
            return title;
        }

        public String getAction() {
            return action;
        }
    }

    /**
     * Stores pay_info as JSON text, and a null value stays null in both directions. For example,
     * pay_type "buy_chapter", price 30 and is_auto false become
     * {"pay_type":"buy_chapter","price":30,"is_auto":false}, which parses back to the same values.
     */
    public static class PayInfoConverter implements PropertyConverter<PayInfoBean, String> {
        @Override
        public PayInfoBean convertToEntityProperty(String databaseValue) {
            return databaseValue == null ? null : new Gson().fromJson(databaseValue, PayInfoBean.class);
        }

        @Override
        public String convertToDatabaseValue(PayInfoBean entityProperty) {
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }

    /**
     * Uses the same scheme for the list. The TypeToken subclass captures List<TextRecommendsBean>;
     * the erased List class alone would give Gson no element type and yield maps instead of beans.
     */
    public static class TextRecommendsConverter implements PropertyConverter<List<TextRecommendsBean>, String> {
        @Override
        public List<TextRecommendsBean> convertToEntityProperty(String databaseValue) {
            return databaseValue == null ? null
                    : new Gson().fromJson(databaseValue, new TypeToken<List<TextRecommendsBean>>() {}.getType());
        }

        @Override
        public String convertToDatabaseValue(List<TextRecommendsBean> entityProperty) {
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }
}
