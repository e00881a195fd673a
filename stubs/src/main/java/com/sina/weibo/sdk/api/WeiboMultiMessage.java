// Stand-in for the Weibo SDK 4.x (not served here): a share message made of text and image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
