// Stand-in for RongCloud IMKit (not served here): no IM connection exists; every call is a no-op.
package io.rong.imkit;

import android.content.Context;

import java.util.Map;

import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() { return INSTANCE; }

    public void disconnect(boolean isReceivePush) {}
    public void refreshUserInfoCache(UserInfo userInfo) {}
    public void startPrivateChat(Context context, String targetUserId, String title) {}
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {}
}
