/*
 * Adds app identification headers to every outgoing OkHttp request, then passes the rebuilt
 * request on down the chain. All values are read again on each call: the access token from
 * LoginManager, the version name and channel from DeviceUtils, and the device UUID.
 */
package com.quatetix.cpsreader.network.support;

import android.os.Build;

import com.quatetix.cpsreader.QuateTixApp;
import com.quatetix.cpsreader.model.manager.LoginManager;
import com.quatetix.cpsreader.utils.DeviceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头
 */

public class RequestInterceptor implements Interceptor{
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        /** 版本名 */
        String versionName = DeviceUtils.getVersionName(QuateTixApp.getInstance());
        String channel = DeviceUtils.getChannelId(QuateTixApp.getInstance());
        String token = LoginManager.sharedInstance().accessToken();
        // header() replaces any header with the same name that is already on the request. The
        // channel value is sent twice, as channel and as adu, and the User-Agent joins the version
        // name, device model and OS release.
        request = request.newBuilder()
                .header("user-token",token)
                .header("platform","android")
                .header("device-uuid",DeviceUtils.getUniqueUUID())
                .header("version",versionName)
                .header("channel",channel)
                .header("adu",channel)
                .header("User-Agent",
                        "QuatetixCps/"+versionName+"(Android;"+ android.os.Build.MODEL+";"+Build.VERSION.RELEASE+")")
                .build();
        return chain.proceed(request);
    }
}
