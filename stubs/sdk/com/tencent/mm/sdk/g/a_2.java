// Stand-in for the WeChat SDK's IWXAPI under its obfuscated name (com.tencent.mm.sdk.g.a_2):
// a(String) registerApp, b() isWXAppInstalled, a(Req) sendReq.
package com.tencent.mm.sdk.g;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface a_2 {
    boolean a(String appId);

    boolean b();

    boolean a(SendMessageToWX.Req req);
}
