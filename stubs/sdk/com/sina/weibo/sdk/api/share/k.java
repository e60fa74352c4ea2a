// Stand-in for the Weibo SDK's WeiboShareSDK under its obfuscated name (com.sina.weibo.sdk.api.share.k).
// Weibo can't be had here: the API it makes reports the Weibo app as not installed and sends nothing.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

public class k {

    /** createWeiboAPI */
    public static d_2 a(Context context, String appKey) {
        return new d_2() {
            public boolean a() {
                return false;
            }

            public boolean b() {
                return false;
            }

            public int c() {
                return 0;
            }

            public boolean d() {
                return false;
            }

            public boolean a(Activity activity, e_2 request) {
                return false;
            }
        };
    }
}
