/*
 * Splash screen for Umeng in-app messages: before the inherited pretreatment runs, it turns on
 * in-app message debug mode and names the activity to open after the splash.
 */
package com.quatetix.cpsreader.push;

import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.inapp.UmengSplashMessageActivity;

public class SplashActivity extends UmengSplashMessageActivity {

    @Override
    public boolean onCustomPretreatment() {
        InAppMessageManager msgManager = InAppMessageManager.getInstance(this);
        msgManager.setInAppMsgDebugMode(true);
        // 设置mainActivityPath
        String mainPath = "com.quatetix.cpsreader.view.activity.MainActivity";
        // The main activity is given as a fully qualified class name string, so renaming or moving
        // MainActivity requires updating this text.
        msgManager.setMainActivityPath(mainPath);
        return super.onCustomPretreatment();
    }
}
