// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi); it also carries the obfuscated
// names (g.a_2) the share code calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.g.a_2;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface IWXAPI extends a_2 {
    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    boolean sendReq(SendAuth.Req req);

    /** Called by the sign-in before registerApp; drops any earlier registration. */
    void a();
}
