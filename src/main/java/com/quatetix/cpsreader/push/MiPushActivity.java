/*
 * Screen opened from a push notification: it inflates a single text view and, when the
 * notification payload carries a non-empty "body" extra, shows that text in it.
 */
package com.quatetix.cpsreader.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.quatetix.cpsreader.R;
import com.umeng.message.UmengNotifyClickActivity;

public class MiPushActivity extends UmengNotifyClickActivity {

    private TextView mPushTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
        // onMessage writes into this view, so it relies on onCreate having run first.
        mPushTv = findViewById(R.id.tv_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // A missing or empty body leaves the text view unchanged.
        final String body = intent.getStringExtra("body");
        if (!TextUtils.isEmpty(body)) {
            // The text is set through runOnUiThread so the TextView is only touched on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPushTv.setText(body);
                }
            });
        }
    }
}
