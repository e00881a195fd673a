// Stand-in for the Weibo SDK 4.x (not served here): the app registration (key, redirect URL, scope); nothing uses it here.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    /**
     * Discards its arguments, unlike the SDK.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {}
}
