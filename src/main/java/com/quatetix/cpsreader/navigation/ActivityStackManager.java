/*
 * Tracks activities on a static last-in-first-out stack filled by pushActivity. Each pop removes
 * an entry and calls finish on it. The bulk pops keep taking the top entry until the stack is
 * empty or, for popToActivity, the top's class matches the target.
 */
package com.quatetix.cpsreader.navigation;

import android.app.Activity;

import java.util.Stack;

/**
 * Description: activity栈管理器
 */
public class ActivityStackManager {

    private static Stack<Activity> activityStack = new Stack<>();

    /**
     * 销毁指定的activity
     */
    public static void popActivity(Activity act) {
        if (act != null) {
            // Removes only the first matching entry, so an activity pushed twice keeps its other
            // entry; the stack still shrinks by one, so the loops below end.
            activityStack.remove(act);
            act.finish();
        }
    }

    /**
     * 销毁当前的activity
     */
    public static void popActivity() {
        if (activityStack.size() > 0) {
            popActivity(activityStack.lastElement());
        }
    }


    public static void pushActivity(Activity act) {
        if (act != null) {
            // Null is ignored, so entries are never null and getClass below needs no null check.
            activityStack.add(act);
        }
    }


    /**
     * 销毁所有的activity
     */
    public static void popAllActivity() {
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            popActivity(activity);
        }
    }

    /**
     * 销毁所有的activity,直到指定的activity
     *
     * @param target 目标activity
     */
    public static void popToActivity(Class<? extends Activity> target) {
        while (true) {
            Activity activity = currentActivity();
            // Exact class match only; a subclass does not stop the loop, and with no match the
            // whole stack is finished. Example: [Main, List, Detail] with target Main finishes
            // Detail, then List, leaving Main.
            if (activity == null || activity.getClass().equals(target)) {
                break;
            }
            popActivity(activity);
        }
    }

    /**
     * 获取当前界面的activity
     */
    private static Activity currentActivity() {
        return activityStack.size() > 0 ? activityStack.lastElement() : null;
    }

    /**
     * 判断activity栈中是否包含指定的activity
     */
    public static boolean containsActivity(Class<? extends Activity> target) {
        for (Activity activity : activityStack) {
            if (activity.getClass() == target) {
                return true;
            }
        }
        return false;
    }

}
