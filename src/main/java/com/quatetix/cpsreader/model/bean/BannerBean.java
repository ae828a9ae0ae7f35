/*
 * One banner of a channel home page: an image URL and its action string.
 */
package com.quatetix.cpsreader.model.bean;

/**
 * 频道首页轮播图
 */
public class BannerBean {

    private String img_url;
    private String action;

    public String getImg_url() {
        return img_url;
    }

    public String getAction() {
        return action;
    }
}
