// Stand-in for the Weibo SDK's RequestListener (com.sina.weibo.sdk.net): the reply of a Weibo open-API
// request.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
