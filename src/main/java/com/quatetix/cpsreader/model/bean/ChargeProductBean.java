/*
 * One top-up option: its price in yuan, two coin amounts and three display flags. The class has
 * only getters, so nothing here can change an instance once it is built.
 */
package com.quatetix.cpsreader.model.bean;

/**
 * 充值金额档
 */
public class ChargeProductBean {

    // Yuan.
    private int amount;
    private int song_coin;
    private int total_coin;
    private boolean is_first_charge;
    private boolean is_limit_time;
    private boolean is_recommend;

    public int getAmount() {
        return amount;
    }

    public int getSong_coin() {
        return song_coin;
    }

    public int getTotal_coin() {
        return total_coin;
    }

    public boolean isIs_first_charge() {
        return is_first_charge;
    }

    public boolean isIs_limit_time() {
        return is_limit_time;
    }

    public boolean isIs_recommend() {
        return is_recommend;
    }
}
