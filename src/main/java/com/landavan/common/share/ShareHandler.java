/*
 * Main-thread handler that starts a share from ShareHelper's static state. Message 1 builds a
 * Weibo multi-message (text plus ShareHelper.shareBitmap) and sends it through the Weibo API.
 * Message 2 opens CustomSinaShareActivity with the text and the channel tag. Both read title and
 * target URL from ShareHelper.shareParams, and both need ShareHelper.activity to be set.
 */
package com.landavan.common.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.landavan.rtdl.share.CustomSinaShareActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

class ShareHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: { // 分享新浪微博
                // Called before shareBitmap is read below.
                ShareHelper.updateShareBitmap();

                com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
                TextObject textObject = new TextObject();
                // Text is title, a space, then the target URL; title "Foo" and URL "u" give "Foo
                // u".
                textObject.text = ShareHelper.shareParams.getTitle() + " " + ShareHelper.shareParams.getTargetUrl();
                weiboMessage.textObject = textObject;
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(ShareHelper.shareBitmap);
                weiboMessage.imageObject = imageObject;

                com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
                // The current time in milliseconds serves as the request's transaction identifier.
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMessage;
                ShareHelper.weiboApi.sendRequest(ShareHelper.activity, request);
                // The sharing flag is raised only after the request has been handed to the Weibo
                // API.
                ShareHelper.sharing = true;
                break;
            }

            case 2: { // 通过自定义分享页面分享
                ShareHelper.updateShareBitmap();

                String title = ShareHelper.shareParams.getTitle();
                String text = title + " " + ShareHelper.shareParams.getTargetUrl();
                Bundle bundle = new Bundle();
                bundle.putString("text", text);
                // The channel tag is what UserInfoTask stores from the Weibo screen_name; it is
                // passed under the key "username".
                bundle.putString("username", ShareHelper.shareChannelTag);
                Intent intent = new Intent(ShareHelper.activity.getApplicationContext(),
                        CustomSinaShareActivity.class);
                intent.putExtras(bundle);
                ShareHelper.activity.startActivity(intent);

                break;
            }

            // Any other message code is ignored.
            default:
                break;
        }
    }
}
