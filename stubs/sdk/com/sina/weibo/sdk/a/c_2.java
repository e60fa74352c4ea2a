// Stand-in for the Weibo SDK's WeiboAuthListener under its obfuscated name (com.sina.weibo.sdk.a.c_2):
// a(Bundle) authorized, a() cancelled, a(WeiboException) failed.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c_2 {
    void a(Bundle values);

    void a();

    void a(com.sina.weibo.sdk.c.c_2 e);
}
