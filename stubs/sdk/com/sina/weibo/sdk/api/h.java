// Stand-in for the Weibo SDK's WeiboMultiMessage under its obfuscated name (com.sina.weibo.sdk.api.h):
// a is the text part, b the image part.
package com.sina.weibo.sdk.api;

public class h {
    public TextObject a;
    public ImageObject b;
}
