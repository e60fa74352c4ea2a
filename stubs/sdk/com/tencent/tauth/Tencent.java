// Stand-in for the QQ SDK's Tencent (com.tencent.tauth). QQ can't be had here: login and a share report
// to their listener that QQ is not available, and no session ever becomes valid through login.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.QQToken;

public class Tencent {
    static final String NOT_AVAILABLE = "QQ is not available";

    final QQToken token;

    Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return token.accessToken != null && token.openId != null
                && System.currentTimeMillis() < token.expiresAt;
    }

    public void logout(Context context) {
        token.accessToken = null;
        token.openId = null;
        token.expiresAt = 0;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onError(new UiError(-1, NOT_AVAILABLE, null));
            }
        });
        return -1;
    }

    /** Nothing of QQ comes back through activity results here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** expiresIn is in seconds from now; one that is no number leaves the session expired. */
    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        try {
            token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        } catch (NumberFormatException e) {
            token.expiresAt = 0;
        }
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public QQToken getQQToken() {
        return token;
    }

    /** The last share handed over (title, summary, targetUrl, imageUrl); nothing is sent anywhere. */
    public Bundle shared;

    public void shareToQzone(Activity activity, Bundle params, final IUiListener listener) {
        shared = params;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onError(new UiError(-1, NOT_AVAILABLE, null));
            }
        });
    }
}
