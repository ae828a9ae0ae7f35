/*
 * A channel home page in one reply: banners, daily and editor picks, lives items, hot
 * recommendations, hot ranks and finished books. Each is a list with a getter only, and stays null
 * until set.
 */
package com.quatetix.cpsreader.model.bean;

import java.util.List;

/**
 * 频道首页
 */
public class ChannelCollectionBean {

    private List<BannerBean> banners;
    private List<DialyRecomendBean> daily_recommends;
    private List<BookBean> edit_recommends;
    private List<LivesBean> lives;
    private List<BookBean> hot_recommends;
    private List<BookBean> hot_ranks;
    private List<BookBean> finish_books;

    public List<BannerBean> getBanners() {
        return banners;
    }

    public List<DialyRecomendBean> getDaily_recommends() {
        return daily_recommends;
    }

    public List<BookBean> getEdit_recommends() {
        return edit_recommends;
    }

    public List<LivesBean> getLives() {
        return lives;
    }

    public List<BookBean> getHot_recommends() {
        return hot_recommends;
    }

    public List<BookBean> getHot_ranks() {
        return hot_ranks;
    }

    public List<BookBean> getFinish_books() {
        return finish_books;
    }

    /**
     * One lives item: an image with a title and an action string, like BannerBean plus the title.
     */
    public static class LivesBean {
        private String img_url;
        private String img_title;
        private String action;

        public String getImg_url() {
            return img_url;
        }

        public String getImg_title() {
            return img_title;
        }

        public String getAction() {
            return action;
        }
    }
}
