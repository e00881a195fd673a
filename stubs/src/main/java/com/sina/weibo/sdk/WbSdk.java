// Stand-in for the Weibo SDK 4.x (not served here): install is a no-op; no Weibo client exists here.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * The real WbSdk.install sets up the SDK with the given AuthInfo, while this one ignores both
 * arguments.
 */
public class WbSdk {
    public static void install(Context context, AuthInfo info) {}
}
