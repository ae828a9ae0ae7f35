// Stand-in for Umeng share (com.umeng.socialize). The platforms' share screens are not rebuilt
// here: share() logs what it shares (tag UMShare) and reports it as done, onStart then onResult, posted
// on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UMWeb mMedia;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA platform = mPlatform;
        final UMShareListener listener = mListener;
        Log.i("UMShare", "share to " + platform + ": " + mMedia);
        if (listener == null) {
            return;
        }
        mHandler.post(() -> listener.onStart(platform));
        mHandler.post(() -> listener.onResult(platform));
    }
}
