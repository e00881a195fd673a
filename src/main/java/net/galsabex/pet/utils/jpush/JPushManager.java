/*
 * Sends JPush alias requests and logs the results of alias, tag, tag-check and mobile-number
 * operations. sendMessage calls JPushInterface.setAlias only for a request marked as an alias
 * action whose action is ACTION_SET; any other request is dropped silently. The caller supplies
 * the sequence number, and the SDK hands it back in the result, so a logged result can be matched
 * to its request. The result methods only log: nothing is stored, retried or passed on.
 */
package net.galsabex.pet.utils.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.LogUtils;

/**
 * 极光推送别名操作：发送别名请求，并接收 MyJPushMessageReceiver 转交的操作结果
 */
public class JPushManager {
    /** 设置别名 */
    private static final int ACTION_SET = 2;

    /** 每次请求前加一，作为请求序号 */
    public static int sequence = 1;

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static JPushManager instance;

    private JPushManager() {
    }

    /**
     * Synchronized so that two threads calling this at the same time still share one instance.
     */
    public static synchronized JPushManager getInstance() {
        if (instance == null) {
            instance = new JPushManager();
        }
        return instance;
    }

    /** 一次别名请求 */
    public static class JPushMessage {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }

    /**
     * The sequence parameter shadows the static field of the same name, so the value passed here
     * is the one the SDK sends back, whatever the field holds.
     */
    public void sendMessage(Context context, int sequence, JPushMessage message) {
        if (message.isAliasAction && message.action == ACTION_SET) {
            JPushInterface.setAlias(context, sequence, message.alias);
        }
    }

    public void onAliasOperatorResult(Context context, cn.jpush.android.api.JPushMessage jPushMessage) {
        LogUtils.d("JPushManager", "alias result: sequence=" + jPushMessage.getSequence()
                + " errorCode=" + jPushMessage.getErrorCode() + " alias=" + jPushMessage.getAlias());
    }

    public void onCheckTagOperatorResult(Context context, cn.jpush.android.api.JPushMessage jPushMessage) {
        LogUtils.d("JPushManager", "check tag result: sequence=" + jPushMessage.getSequence()
                + " errorCode=" + jPushMessage.getErrorCode());
    }

    public void onMobileNumberOperatorResult(Context context, cn.jpush.android.api.JPushMessage jPushMessage) {
        LogUtils.d("JPushManager", "mobile number result: sequence=" + jPushMessage.getSequence()
                + " errorCode=" + jPushMessage.getErrorCode());
    }

    public void onTagOperatorResult(Context context, cn.jpush.android.api.JPushMessage jPushMessage) {
        LogUtils.d("JPushManager", "tag result: sequence=" + jPushMessage.getSequence()
                + " errorCode=" + jPushMessage.getErrorCode() + " tags=" + jPushMessage.getTags());
    }
}
