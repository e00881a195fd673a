// Stand-in for JPush (not served here): the receiver base whose operation-result callbacks the app overrides; the stand-in's setAlias result reaches onAliasOperatorResult.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("alias".equals(intent.getStringExtra("op")))
            onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra("sequence", 0), 0, intent.getStringExtra("alias")));
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {}
    public void onCheckTagOperatorResult(Context context, JPushMessage message) {}
    public void onAliasOperatorResult(Context context, JPushMessage message) {}
    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {}
}
