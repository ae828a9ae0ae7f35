// Stand-in for Umeng share (com.umeng.socialize). The platforms' sign-in is not rebuilt here:
// getPlatformInfo completes on the main thread with an identity made from the platform alone, so
// the same platform always signs in as the same user.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    /**
     * The action code reported with getPlatformInfo results.
     */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UMShareConfig mConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
        mConfig = config;
    }

    /**
     * Signs in with the platform and reports its user: onStart, then onComplete, both posted.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        mHandler.post(() -> listener.onStart(platform));
        mHandler.post(() -> listener.onComplete(platform, ACTION_GET_PROFILE, identityOf(platform)));
    }

    private static Map<String, String> identityOf(SHARE_MEDIA platform) {
        String seed = UUID.nameUUIDFromBytes(("umeng-" + platform.name()).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        String name = platform.name().toLowerCase();
        Map<String, String> data = new HashMap<>();
        data.put("access_token", "token_" + name + "_" + seed);
        data.put("uid", name + "_uid_" + seed.substring(0, 12));
        data.put("openid", name + "_openid_" + seed.substring(12, 24));
        data.put("unionid", name + "_unionid_" + seed.substring(20));
        data.put("name", name + "_user");
        return data;
    }

    /**
     * No platform activity is started here, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Drops sign-in answers not yet delivered.
     */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
