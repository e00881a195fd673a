// Stand-in for RongCloud push (not served here): the receiver base with the two notification callbacks; no push arrives, so they are never called.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    /**
     * The body is empty here, whereas RongCloud's receiver reads the intent and calls the two
     * notification callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {}

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
