// Stand-in for the Weibo SDK 4.x (not served here): as the SDK does, a share goes to the Weibo app (package
// com.sina.weibo) when it is installed: its share activity starts for result (request 765) with the message,
// and doResultIntent reports the result code the app returns (_weibo_resp_errcode: 0 success, 1 cancel, else fail).
// Without Weibo the share fails: the failure reaches the activity if it is a WbShareCallback, or else the
// callback given to doResultIntent (where the app forwards onActivityResult), whichever comes first, once per share.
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
        try {
            activity.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            Intent share = new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY").setPackage("com.sina.weibo");
            if (message.textObject != null) share.putExtra("_weibo_message_text", message.textObject.text)
                    .putExtra("_weibo_message_title", message.textObject.title).putExtra("_weibo_message_action_url", message.textObject.actionUrl);
            activity.startActivityForResult(share.putExtra("_weibo_message_image", message.imageObject != null), 765);
            return;
        } catch (android.content.pm.PackageManager.NameNotFoundException notInstalled) {
        }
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
            int code = data == null ? 2 : data.getIntExtra("_weibo_resp_errcode", 2);
            if (code == 0) callback.onWbShareSuccess();
            else if (code == 1) callback.onWbShareCancel();
            else callback.onWbShareFail();
        }
    }
}
