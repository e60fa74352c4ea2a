// Stand-in for the Weibo SDK's WeiboAuthListener (com.sina.weibo.sdk.auth):
// onComplete(Bundle) authorized, onCancel() cancelled, onWeiboException(WeiboException) failed.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
