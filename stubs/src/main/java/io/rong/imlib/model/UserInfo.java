// Stand-in for RongCloud IMLib (not served here): a user's id, name and portrait.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    public UserInfo(String userId, String name, Uri portraitUri) {}
}
