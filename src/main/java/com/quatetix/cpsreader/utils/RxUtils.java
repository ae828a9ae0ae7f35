package com.quatetix.cpsreader.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quatetix.cpsreader.model.bean.HttpResult;
import com.quatetix.cpsreader.rx.RxBus;
import com.quatetix.cpsreader.rx.RxEvent;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx helpers: thread switching and the server envelope {"header":{"result","msg"},"body"}.
 */
public class RxUtils {

    // Result code for an unknown or expired user-token.
    private static final int RESULT_TOKEN_EXPIRED = 401;

    /**
     * Works on the io thread, delivers on the main thread.
     */
    public static <T> Single<T> toSimpleSingle(Single<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable<T> toSimpleSingle(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes a successful envelope on unchanged; a failed one becomes an error carrying header.msg.
     * Used where the body may be null (RxJava does not emit null) and is not needed.
     */
    public static Object checkResult(HttpResult<?> result) {
        HttpResult.HeaderBean header = result.getHeader();
        checkHeader(header.getResult(), header.getMsg());
        return result;
    }

    /**
     * The body of a successful envelope.
     */
    public static <T> T handleResult(HttpResult<T> result) {
        checkResult(result);
        return result.getBody();
    }

    /**
     * The body of a successful envelope that was read as plain JSON.
     */
    public static JsonElement handleJsonResult(JsonObject response) {
        JsonObject header = response.getAsJsonObject("header");
        JsonElement msg = header.get("msg");
        checkHeader(header.get("result").getAsInt(), msg == null || msg.isJsonNull() ? null : msg.getAsString());
        return response.get("body");
    }

    /**
     * Non-zero results fail with the server message. An expired token also asks for a token
     * refresh (event 2) before the call fails.
     */
    private static void checkHeader(int result, String msg) {
        if (result == 0) {
            return;
        }
        if (result == RESULT_TOKEN_EXPIRED) {
            RxBus.getInstance().post(new RxEvent(2));
        }
        throw new RuntimeException(msg);
    }
}
