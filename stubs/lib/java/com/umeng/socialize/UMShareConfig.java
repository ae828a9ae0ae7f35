// Stand-in for Umeng share (com.umeng.socialize): share and sign-in options.
package com.umeng.socialize;

/**
 * Stores the options, which nothing here reads; Umeng applies them.
 */
public class UMShareConfig {

    private boolean openShareEditActivity = true;
    private int sinaAuthType;
    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isOpenShareEditActivity(boolean open) {
        openShareEditActivity = open;
        return this;
    }

    public UMShareConfig setSinaAuthType(int type) {
        sinaAuthType = type;
        return this;
    }

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
