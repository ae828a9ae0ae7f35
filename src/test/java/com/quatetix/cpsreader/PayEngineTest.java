/*
 * Exercises ConanPayEngine through payWithChargeInfo, which takes an activity, a channel name, a
 * JSON order and one listener; that listener appends "success <data>" or the failure text to
 * results, so assertions compare the whole ordered list. The Alipay test waits on the main looper
 * for the SDK's own answer. It then reaches the channel's private Handler by reflection and posts
 * raw result strings to it to check how each status maps. The routing test checks the argument
 * errors, that channels read their keys from the order, and that complete orders neither answer
 * nor leave the current activity.
 */
package com.quatetix.cpsreader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.quatetix.payframework.ConanPayEngine;
import com.quatetix.payframework.listener.OnPayResultListener;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Job 30: the payment engine's routing, its error paths and Alipay's result statuses. */
public class PayEngineTest extends PhoneTest {

    /**
     * JUnit builds a new test instance for each test method, so the list starts empty in each
     * test.
     */
    private final List<String> results = new ArrayList<>();

    private final OnPayResultListener listener = new OnPayResultListener() {
        @Override
        public void onSuccess(Object data) {
            results.add("success " + data);
        }

        @Override
        public void onFailure(String data) {
            results.add(data);
        }
    };

    /**
     * Pairs alternating arguments into properties: info("order", "x") gives {"order":"x"}; an odd
     * count throws ArrayIndexOutOfBoundsException when the last key has no value.
     */
    private JsonObject info(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    @Test
    public void alipayAnswersUnpaidAndItsStatusesMap() throws Exception {
        launch();
        // A fresh engine, whose own channel map is read by reflection later in this test.
        ConanPayEngine engine = new ConanPayEngine();
        engine.payWithChargeInfo(phone.topActivity(), "alipay", info("order", "app_id=1&biz_content=x"), listener);
        // the real SDK (no Alipay app, no network) answers on its thread, the engine on the main thread
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            // Up to 100 rounds of 100 ms, about ten seconds: each sleep lets the SDK thread
            // progress, and idling the main looper runs the engine's reply so it reaches the
            // listener; the loop ends at the first result.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[支付失败]", results.toString());

        // channel answers fed to the engine's own Alipay result handling; only here is one paid
        Map<?, ?> channels = (Map<?, ?>) field(engine, "mChannelMap");
        // The channel map is keyed by channel name; payHandler is a private field of the Alipay
        // channel object.
        Handler handler = (Handler) field(channels.get("alipay"), "payHandler");
        results.clear();
        for (String answer : new String[]{"resultStatus={9000};memo={};result={paid=ok}",
                "resultStatus={8000};memo={};result={}", "resultStatus={6001};memo={用户取消};result={}"}) {
            // Each answer is posted with what 1 and the raw string as obj; the three messages
            // queue on the main looper in posting order.
            handler.obtainMessage(1, answer).sendToTarget();
        }
        // One idle runs all three in order: 9000 reports success with the result body, 8000 a
        // pending-confirmation message, and 6001 failure.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[success paid=ok, 支付结果确认中, 支付失败]", results.toString());
    }

    @Test
    public void errorPathsAndRouting() throws Exception {
        launch();
        Activity activity = phone.topActivity();
        ConanPayEngine engine = ConanPayEngine.sharedEngine();
        // A null activity is rejected before the channel is looked at, even for a known channel.
        engine.payWithChargeInfo(null, "alipay", info("order", "x"), listener);
        engine.payWithChargeInfo(activity, "paypal", info(), listener);
        // A null channel name gives the same answer as an unknown one.
        engine.payWithChargeInfo(activity, null, info(), listener);
        assertEquals("[Activity不能为空, 没有这个支付渠道, 没有这个支付渠道]", results.toString());

        // wechat and qq reach their channels, which read their keys (a missing one throws there)
        for (String channel : new String[]{"wechat", "qq", "alipay"}) {
            try {
                // An empty order makes the channel throw NullPointerException while reading its
                // keys, before any listener call.
                engine.payWithChargeInfo(activity, channel, info(), listener);
                fail(channel + " should read its keys");
            } catch (NullPointerException expected) {
            }
        }
        // with their keys they hand the request to the app (none here) and never answer
        JsonObject order = info("appid", "wx1", "mch_id", "m", "prepay_id", "p", "nonce_str", "n",
                "timestamp", "1", "sign", "s");
        engine.payWithChargeInfo(activity, "wechat", order, listener);
        engine.payWithChargeInfo(activity, "qq", order, listener);
        run("screen");
        // Still three results: neither complete order added one.
        assertEquals(3, results.size());
        // No screen was opened over the current activity.
        assertTrue(activity == phone.topActivity());
    }

    /**
     * getDeclaredField searches only the object's own class, so a field inherited from a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
