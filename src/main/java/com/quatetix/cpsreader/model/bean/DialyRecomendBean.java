/*
 * Read-only holder for one daily recommendation: an image URL and title, a user count kept as
 * text, an action string and a list of image URLs.
 */
package com.quatetix.cpsreader.model.bean;

import java.util.List;

/**
 * 频道首页每日推荐
 */
public class DialyRecomendBean {

    private String img_url;
    private String img_title;
    private String user_count;
    private String action;
    private List<String> images;

    public String getImg_url() {
        return img_url;
    }

    public String getImg_title() {
        return img_title;
    }

    public String getUser_count() {
        return user_count;
    }

    public String getAction() {
        return action;
    }

    public List<String> getImages() {
        return images;
    }
}
