// Stand-in for the Weibo SDK's TextObject (com.sina.weibo.sdk.api); g is its text.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String g;
}
