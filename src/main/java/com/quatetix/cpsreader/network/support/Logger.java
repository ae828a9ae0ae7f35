/*
 * Forwards each HTTP log message to LogUtils.i with an "http : " prefix.
 */
package com.quatetix.cpsreader.network.support;

import com.quatetix.cpsreader.utils.LogUtils;

/**
 * 日志
 */

public class Logger implements LoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        LogUtils.i("http : "+message);
    }
}
