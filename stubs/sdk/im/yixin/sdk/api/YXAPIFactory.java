// Stand-in for the Yixin SDK's YXAPIFactory (im.yixin.sdk.api). Yixin can't be had here: the API it
// makes reports the Yixin app as not installed, registers nothing and sends nothing.
package im.yixin.sdk.api;

import android.content.Context;

public class YXAPIFactory {

    public static IYXAPI createYXAPI(Context context, String appId) {
        return new IYXAPI() {
            public boolean registerApp() {
                return false;
            }

            public boolean isYXAppInstalled() {
                return false;
            }

            public boolean sendRequest(SendMessageToYX.Req req) {
                return false;
            }
        };
    }
}
