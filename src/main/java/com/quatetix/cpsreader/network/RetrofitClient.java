/*
 * Lazily builds one shared Retrofit instance and the single OkHttpClient behind it. The first call
 * adds logging, common-parameter and cache interceptors, a 10 MB disk cache and RetrofitUrlManager
 * host rewriting, then wraps the client with Gson conversion and RxJava2 call adapters. Later
 * calls return the stored instance.
 */
package com.quatetix.cpsreader.network;

import com.quatetix.cpsreader.network.support.CacheInterceptor;
import com.quatetix.cpsreader.network.support.Logger;
import com.quatetix.cpsreader.network.support.LoggingInterceptor;
import com.quatetix.cpsreader.network.support.RequestInterceptor;
import com.quatetix.cpsreader.utils.FileUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RetrofitClient 封装单例类, 实现了统一 OkHttpClient,Retrofit 管理
 */
public class RetrofitClient {

    //Service host
    public final static String SERVER_HOST = "https://h5.reader.example/";

    //Service baseurl
    private static final String BASE_URL = "https://h5.reader.example/";

    /**
     * Volatile so the double-checked null test sees a fully built instance.
     */
    private static volatile Retrofit retrofit;
    /**
     * Only touched from getOkHttpClient, which runs inside getRetrofitClient's lock.
     */
    private static OkHttpClient okHttpClient;

    public static synchronized Retrofit getRetrofitClient() {
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {

                    Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                            .baseUrl(BASE_URL)
                            .client(getOkHttpClient())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create());

                    retrofit = retrofitBuilder.build();

                    //设置全局访问的BaseUrl
                    RetrofitUrlManager.getInstance().setGlobalDomain(BASE_URL);
                }
            }
        }
        return retrofit;
    }

    private static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {

            /**********************************打印日志拦截器****************************************/
            LoggingInterceptor loggingInterceptor = new LoggingInterceptor(new Logger());
            //Log信息拦截器
            loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);


            /**********************************统一参数头拦截器****************************************/
            RequestInterceptor requestInterceptor = new RequestInterceptor();

            /**********************************缓存拦截器****************************************/
            CacheInterceptor cacheInterceptor = new CacheInterceptor();
            //设置缓存 10M
            File cacheFile = new File(FileUtils.getCachePath(), "HttpCache");
            // 1024 * 1024 * 10 = 10,485,760 bytes, kept in the HttpCache folder under
            // FileUtils.getCachePath().
            Cache cache = new Cache(cacheFile, 1024 * 1024 * 10);


            OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

            //使用RetrofitUrlManager实现动态的改变BaseUrl request 请求会在拦截器处理后
            //RetrofitUrlManager 会在其中的拦截器中将原本的HttpUrl.host()部分用新的HttpUrl.host()替换然后再执行拦截器的其余代码
            okHttpBuilder = RetrofitUrlManager.getInstance().with(okHttpBuilder);

            // Each timeout is 20000 ms = 20 s. Application interceptors run in the order added:
            // common parameters, then cache handling, then logging, so the log shows the request
            // after the others changed it. The cache interceptor is also a network interceptor, so
            // it sees raw network responses too.
            okHttpBuilder
                    .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                    .readTimeout(20000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000L, TimeUnit.MILLISECONDS)
                    .cache(cache)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(requestInterceptor) //设置亲统一的参数头
                    .addInterceptor(cacheInterceptor)
                    .addNetworkInterceptor(cacheInterceptor)
                    .addInterceptor(loggingInterceptor);  //日志拦截器一定要放在最后

            okHttpClient = okHttpBuilder.build();
        }
        return okHttpClient;
    }
}
