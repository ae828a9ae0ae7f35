/*
 * Read-only user profile: id, name, coin balance and avatar, all held as strings; callers parse
 * user_account themselves before doing arithmetic.
 */
package com.quatetix.cpsreader.model.bean;

/**
 * 用户信息
 */
public class UserBean {

    private String user_id;
    private String user_name;
    // Coin balance as a string of digits.
    private String user_account;
    private String user_avatar;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getUser_avatar() {
        return user_avatar;
    }
}
