// Stand-in for the Weibo SDK's IWeiboShareAPI under its obfuscated name (com.sina.weibo.sdk.api.share.d_2):
// a() isWeiboAppInstalled, b() isWeiboAppSupportAPI, c() getWeiboAppSupportAPI, d() registerApp,
// a(Activity, request) sendRequest.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface d_2 {
    boolean a();

    boolean b();

    int c();

    boolean d();

    boolean a(Activity activity, e_2 request);
}
