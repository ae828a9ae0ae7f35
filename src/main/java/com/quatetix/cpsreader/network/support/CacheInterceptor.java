package com.quatetix.cpsreader.network.support;

import com.quatetix.cpsreader.QuateTixApp;
import com.quatetix.cpsreader.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 缓存拦截器. Online, answers come from the network and are stored, always to be revalidated.
 * Offline, requests are answered from the cache only, stale entries included.
 */
public class CacheInterceptor implements Interceptor {

    // Four weeks, in seconds.
    private static final int MAX_STALE = 60 * 60 * 24 * 28;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean connected = NetworkUtils.isConnected(QuateTixApp.getInstance());
        if (!connected) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        Response response = chain.proceed(request);
        if (connected) {
            return response.newBuilder()
                    .header("Cache-Control", "public, max-age=0")
                    .removeHeader("Pragma")
                    .build();
        }
        return response.newBuilder()
                .header("Cache-Control", "public, only-if-cached, max-stale=" + MAX_STALE)
                .removeHeader("Pragma")
                .build();
    }
}
