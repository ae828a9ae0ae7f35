/*
 * Static helpers for starting activities and finishing the top one. The overloads funnel down: a
 * class becomes an Intent built on QuateTixApp's current activity, an Intent alone is started from
 * that activity, and the context-and-intent form does the start; finish goes through
 * ActivityStackManager.
 */
package com.quatetix.cpsreader.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.quatetix.cpsreader.QuateTixApp;

/**
 * Description: activity 导航器
 */
public class ActivityNavigator {


    /**
     * 跳转activity
     *
     * @param activity activity
     */
    public static void navigateTo(@NonNull Class<? extends Activity> activity) {
        navigateTo(new Intent(QuateTixApp.getInstance().getCurrentActivity(), activity));
    }

    /**
     * 跳转activity
     *
     * @param intent
     */
    public static void navigateTo(@NonNull Intent intent) {
        navigateTo(QuateTixApp.getInstance().getCurrentActivity(), intent);
    }

    /**
     * 跳转activity
     *
     * @param context 上下文
     * @param intent
     */
    public static void navigateTo(@NonNull Context context, @NonNull Intent intent) {

        context.startActivity(intent);
    }

    /**
     * 带返回结果的跳转
     *
     * @param intent
     * @param requestCode
     */
    public static void navigateToForResult(@NonNull Intent intent, int requestCode) {
        // With no current activity reported, the request is dropped silently and no result ever
        // arrives for requestCode.
        Activity activity = QuateTixApp.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);

        }
    }


    /**
     * 销毁当前activity
     */
    public static void finish() {
        // Finishes the activity most recently pushed on ActivityStackManager's stack; does nothing
        // when that stack is empty.
        ActivityStackManager.popActivity();

    }


}
