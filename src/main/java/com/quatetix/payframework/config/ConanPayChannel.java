package com.quatetix.payframework.config;

/**
 * Pay channels. Each channel string is the pay_type the server and ChargeActivity use.
 */
public enum ConanPayChannel {

    channelAliPay("alipay"),
    channelWxPay("wechat"),
    channelQQPay("qq");

    private final String mChannel;

    ConanPayChannel(String channel) {
        mChannel = channel;
    }

    public String getChannel() {
        return mChannel;
    }
}
