package com.quatetix.cpsreader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.quatetix.cpsreader.utils.LogUtils;
import com.quatetix.cpsreader.view.activity.LaunchActivity;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * The application. getInstance() is valid from onCreate on and serves as the Context of the
 * static helpers. The current activity is set by the base activities on resume and cleared on
 * pause.
 */
public class QuateTixApp extends Application {

    private static QuateTixApp sInstance;

    private Activity mCurrentActivity;

    public static QuateTixApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // The app key and channel come from the manifest meta-data UMENG_APPKEY and UMENG_CHANNEL.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.i("push device token: " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                LogUtils.e("push", "register failed: " + code + " " + message);
            }
        });
        // A tapped push with a custom action opens the app from the launch page, which hands its
        // extras on to MainActivity; MainActivity sends notification_extra_data to SchemeActivity.
        PushAgent.getInstance(this).setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Intent intent = new Intent(context, LaunchActivity.class);
                intent.putExtra("notification_extra_data", msg.custom);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The resumed activity, or null between one activity's pause and the next one's resume.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }
}
