// Stand-in for the Weibo SDK 4.x (not served here): Weibo is never installed here, so a share fails.
// The failure reaches the activity if it is a WbShareCallback, or else the callback given to
// doResultIntent (where the app forwards onActivityResult), whichever comes first, once per share.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;
    private boolean pending;

    public WbShareHandler(Activity activity) { this.activity = activity; }

    public boolean registerApp() { return true; }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        pending = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (pending && activity instanceof WbShareCallback) {
                pending = false;
                ((WbShareCallback) activity).onWbShareFail();
            }
        });
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (pending && callback != null) {
            pending = false;
            callback.onWbShareFail();
        }
    }
}
