/*
 * Wraps okhttp's HttpLoggingInterceptor behind this class's own Level enum and Logger interface;
 * every intercept call goes straight to the wrapped interceptor.
 */
package com.quatetix.cpsreader.network.support;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络日志拦截器, the HttpLoggingInterceptor API around okhttp's own logging interceptor.
 */
public class LoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    public interface Logger {
        void log(String message);
    }

    private final HttpLoggingInterceptor mDelegate;

    public LoggingInterceptor(Logger logger) {
        // The method reference adapts this Logger to okhttp's; nothing is logged until setLevel is
        // called, since HttpLoggingInterceptor starts at NONE.
        mDelegate = new HttpLoggingInterceptor(logger::log);
    }

    public LoggingInterceptor setLevel(Level level) {
        // Maps by constant name, so each Level here must share its name with
        // HttpLoggingInterceptor.Level.
        mDelegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return mDelegate.intercept(chain);
    }
}
