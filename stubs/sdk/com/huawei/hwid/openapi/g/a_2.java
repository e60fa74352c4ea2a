// Stand-in for the Huawei ID SDK's IHwIDCallBack under its obfuscated name (com.huawei.hwid.openapi.g.a_2):
// a(map) receives the signed-in user's data ("accesstoken", "userName", "userID").
package com.huawei.hwid.openapi.g;

import java.util.HashMap;

public interface a_2 {
    void a(HashMap hashMap);
}
