// Stand-in for the Huawei ID SDK's IHwIDCallBack (com.huawei.hwid.openapi.out):
// onUserInfo(map) receives the signed-in user's data ("accesstoken", "userName", "userID").
package com.huawei.hwid.openapi.out;

import java.util.HashMap;

public interface IHwIDCallBack {
    void onUserInfo(HashMap hashMap);
}
