// Stand-in for the WeChat SDK's WXAPIFactory under its obfuscated name (com.tencent.mm.sdk.g.e_2).
package com.tencent.mm.sdk.g;

import android.content.Context;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class e_2 {

    public static a_2 a(Context context, String appId) {
        return WXAPIFactory.createWXAPI(context, appId, false);
    }

    public static a_2 a(Context context, String appId, boolean checkSignature) {
        return WXAPIFactory.createWXAPI(context, appId, checkSignature);
    }
}
