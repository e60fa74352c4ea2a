// Stand-in for the Yixin SDK's YXAPIFactory under its obfuscated name (im.yixin.sdk.api.o). Yixin can't
// be had here: the API it makes reports the Yixin app as not installed, registers nothing and sends
// nothing.
package im.yixin.sdk.api;

import android.content.Context;

public class o {

    /** createYXAPI */
    public static d_2 a(Context context, String appId) {
        return new d_2() {
            public boolean a() {
                return false;
            }

            public boolean b() {
                return false;
            }

            public boolean a(j req) {
                return false;
            }
        };
    }
}
