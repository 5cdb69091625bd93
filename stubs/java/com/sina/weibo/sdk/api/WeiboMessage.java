// Stands in for the Weibo SDK's WeiboMessage: the content of a share.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public TextObject mediaObject;
}
