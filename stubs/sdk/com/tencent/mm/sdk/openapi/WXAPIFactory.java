// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi). WeChat can't be had here:
// the API it makes reports WeChat as not installed, registers nothing and sends nothing, so the
// callers take their "WeChat not installed" path.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NotInstalledApi();
    }

    static class NotInstalledApi implements IWXAPI {
        public boolean isWXAppInstalled() {
            return false;
        }

        public boolean registerApp(String appId) {
            return false;
        }

        public boolean sendReq(SendAuth.Req req) {
            return false;
        }

        public boolean sendReq(SendMessageToWX.Req req) {
            return false;
        }

        public void unregisterApp() {
        }
    }
}
