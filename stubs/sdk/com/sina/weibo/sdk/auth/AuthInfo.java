// Stand-in for the Weibo SDK's AuthInfo (com.sina.weibo.sdk.auth): the app key, redirect URL and scope
// of a Weibo authorization.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    protected final String appKey;
    protected final String redirectUrl;
    protected final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
