// Stand-in for the Weibo SDK's WeiboMultiMessage (com.sina.weibo.sdk.api): the text part and the image
// part of a share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
