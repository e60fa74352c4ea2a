// Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest under its obfuscated name
// (com.sina.weibo.sdk.api.share.e_2): a is the transaction, b the message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.h;

public class e_2 {
    public String a;
    public h b;
}
