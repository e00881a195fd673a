/*
 * Receives JPush results for alias, tag, tag-check and mobile-number operations and passes each
 * one to the shared JPushManager instance. The base receiver then runs its own handling.
 */
package net.galsabex.pet.utils.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 将别名、标签和手机号的操作结果转交给 JPushManager 处理
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // All four callbacks use the same order: JPushManager sees the result first, then the
        // superclass call runs.
        JPushManager.getInstance().onAliasOperatorResult(context,jPushMessage);
        super.onAliasOperatorResult(context,jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushManager.getInstance().onCheckTagOperatorResult(context,jPushMessage);
        super.onCheckTagOperatorResult(context,jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushManager.getInstance().onMobileNumberOperatorResult(context,jPushMessage);
        super.onMobileNumberOperatorResult(context,jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushManager.getInstance().onTagOperatorResult(context,jPushMessage);
        super.onTagOperatorResult(context,jPushMessage);
    }
}
