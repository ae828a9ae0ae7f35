// Stand-in for Umeng's Meizu push channel receiver. There is no Meizu push service here, so it
// receives nothing to forward and does nothing.
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UmengMeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
