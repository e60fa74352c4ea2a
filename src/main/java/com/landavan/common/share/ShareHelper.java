/*
 * Shares a web page (title, description, image URL, target URL) to Weibo, WeChat, Yixin or QQ
 * through their SDKs, and reports the outcomes. Each entry point packs its arguments into an
 * HtscShareParamBean inside an Intent extra and runs parseShareParams, which stores the bean,
 * resets shareBitmap and starts an image load. The platform SDK is called next, and reportShare
 * logs an analytics event. All state lives in static fields shared between calls and with the
 * handler, runnable and listener classes, so each new share overwrites the previous one's params,
 * bitmap, activity and toFriends. Outcomes reach onShareResult, which records successes on the
 * server through recordShareEvent.
 */
package com.landavan.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalrevo.android.analytics.EventTracker;
import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.tool.Logger;
import com.landavan.common.request.ProgressRequest;
import com.landavan.rtdl.share.AccessTokenKeeper;
import com.landavan.rtdl.share.HtscShareParamBean;
import com.landavan.rtdl.share.ShareParams;
import com.landavan.rtdl.share.Util;
import com.landavan.weakaccount.data.UserSession;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXWebPageMessageData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareHelper {

    public static boolean sharing = false;

    /**
     * This is the target activity for Weibo and QQ shares and for the Weibo toasts; the Weibo
     * failure paths finish it and set it to null, so it can be null between shares.
     */
    public static Activity activity;
    /**
     * Holds the bean from the most recent parseShareParams call, replaced even when that call
     * rejects it; updateShareBitmap and reportShare read it without a null check.
     */
    static HtscShareParamBean shareParams;
    /**
     * Query string of the form access_token=<token>&uid=<uid>, built by checkWeiboAuth just before
     * tokenRunnable is posted.
     */
    static String accessParams;
    static com.sina.weibo.sdk.auth.Oauth2AccessToken weiboToken;
    public static com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboApi;
    /**
     * Source image for the 150x150 thumbnail: parseShareParams resets it to the default drawable,
     * and updateShareBitmap swaps in the bean's bitmap when there is one.
     */
    public static Bitmap shareBitmap;
    static com.sina.weibo.sdk.auth.AuthInfo weiboAuth;
    public static com.tencent.tauth.Tencent tencentApi;
    /**
     * Set by the last WeChat or Yixin send: true for flag 0 and false for flag 1. onShareResult
     * reads it later to split channel 4 into 4 or 5, and channel 6 into 6 or 7.
     */
    public static boolean toFriends = true;
    static String shareChannelTag = "";


    /**
     * Receives message 1 from sendWeiboShare and message 2 from notifyWeiboCancel, and runs
     * tokenRunnable when checkWeiboAuth posts it.
     */
    static Handler handler = new ShareHandler();
    static Runnable tokenRunnable = new UserInfoLoader();

    public static im.yixin.sdk.api.IYXAPI yixinApi;

    private static EventTracker analytics = EventTracker.getInstance();

    public static com.sina.weibo.sdk.auth.sso.SsoHandler weiboAuthClient;


    /**
     * 分享到微博
     */
    public static void shareWeibo(Activity activity, String description, String image, String title,
                                  String url, String tcName) {
        // An empty app key ends the call with only a log line, before activity is stored or any
        // params are parsed.
        if (TextUtils.isEmpty(ShareParams.APP_KEY)) {
            Logger.info("ShareLog", "ShareParams.APP_KEY is null");
            return;
        }

        // Stored before parsing because the failure branch below and the later Weibo failure paths
        // finish this activity through the static field.
        ShareHelper.activity = activity;
        HtscShareParamBean imageShareParams = new HtscShareParamBean();

        imageShareParams.setDesceiption(description);
        imageShareParams.setImageUrl(image);
        imageShareParams.setTargetUrl(url);
        imageShareParams.setTitle(title);
        imageShareParams.setTcAgentShareTitle(tcName);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ShareParams.HtscShareParamKey, imageShareParams);
        intent.putExtras(bundle);

        // Unlike the WeChat and Yixin paths, rejected params here also finish the caller's
        // activity, after parseShareParams has shown its toast.
        if (!parseShareParams(ShareHelper.activity, intent)) {
            ShareHelper.activity.finish();
            ShareHelper.activity = null;
            return;
        }

        weiboAuth = new com.sina.weibo.sdk.auth.AuthInfo(ShareHelper.activity, ShareParams.APP_KEY,
                "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        weiboApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(ShareHelper.activity, ShareParams.APP_KEY);
        // Registration happens only when the Weibo app is installed; without it, checkWeiboAuth
        // either posts tokenRunnable or starts authorization.
        if (weiboApi.isWeiboAppInstalled()) {
            weiboApi.registerApp();
        }

        // 获取上次的 access token
        weiboToken = AccessTokenKeeper.readAccessToken(ShareHelper.activity);

        checkWeiboAuth();
        // The event is logged as soon as the share or authorization starts, so it counts attempts
        // rather than completed shares.
        reportShare("微博");
    }

    /**
     * 分享到微信 好友
     */
    public static void shareToWeChatSession(Context context, String description, String image,
                                            String title, String url, String tcName) {
        shareWeChat(context, description, image, title, url, tcName, 0);
    }

    /**
     * 分享到微信朋友圈
     */
    public static void shareToWeChatCircle(Context context, String description, String image,
                                           String title, String url, String tcName) {
        shareWeChat(context, description, image, title, url, tcName, 1);
    }

    /**
     * Builds a webpage message from the validated params, with title, description and a thumbnail
     * of shareBitmap, and sends it through the WeChat SDK. Nothing is sent when the app id is
     * empty, the params are rejected or WeChat is not installed.
     */
    private static void shareWeChat(Context context, String description, String image, String title,
                                    String url, String tcName, int flag) {
        if (TextUtils.isEmpty(ShareParams.WX_App_Id)) {
            Logger.info("ShareLog", "ShareParams.WX_App_Id is null");
            return;
        }
        HtscShareParamBean imageShareParams = new HtscShareParamBean();

        imageShareParams.setDesceiption(description);
        imageShareParams.setImageUrl(image);
        imageShareParams.setTargetUrl(url);
        imageShareParams.setTitle(title);
        imageShareParams.setTcAgentShareTitle(tcName);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ShareParams.HtscShareParamKey, imageShareParams);
        intent.putExtras(bundle);

        // parseShareParams has already shown the toast, and the context is left open.
        if (!parseShareParams(context, intent)) {
            return;
        }

        com.tencent.mm.sdk.openapi.IWXAPI api = null;
        if (api == null) {
            api = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(context, ShareParams.WX_App_Id);
        }
        api.registerApp(ShareParams.WX_App_Id);
        // When WeChat is missing, only a toast is shown, but parseShareParams has already replaced
        // shareParams and shareBitmap and started the image load.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "你还没有安装微信，不能进行微信分享", Toast.LENGTH_SHORT).show();
        }
        else {
            // At this point shareBitmap holds the default drawable from parseShareParams, unless
            // the bean carries its own bitmap or shareBitmap was replaced in the meantime.
            updateShareBitmap();
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = imageShareParams.getTargetUrl();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.description = imageShareParams.getDesceiption();

            // The thumbnail is stretched to 150x150 whatever the source aspect ratio, with
            // filtering on.
            Bitmap thumb = Bitmap.createScaledBitmap(shareBitmap, 150, 150, true);
            msg.thumbData = Util.bmpToByteArray(thumb, true);

            msg.title = imageShareParams.getTitle();

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is "webpage" followed by the current millisecond clock, so two
            // sends in the same millisecond share an id.
            req.transaction = makeTransactionId("webpage");
            req.message = msg;

            // Scene 0 is the friend chat and scene 1 the timeline. toFriends records the choice
            // because the result arrives later through onShareResult, which has no flag.
            if (flag == 0) {
                req.scene = 0;
                toFriends = true;
            }
            else if (flag == 1) {
                req.scene = 1;
                toFriends = false;
            }
            api.sendReq(req);

            if (flag == 0) {
                reportShare("微信好友");
            }
            else {
                reportShare("微信朋友圈");
            }

        }
    }

    /**
     * 分享到易信 好友
     */
    public static void shareToYixinSession(Context context, String description, String image,
                                           String title, String url, String tcName) {
        shareYixin(context, description, image, title, url, tcName, 0);
    }

    /**
     * 分享到易信 朋友圈
     */
    public static void shareToYixinCircle(Context context, String description, String image,
                                          String title, String url, String tcName) {
        shareYixin(context, description, image, title, url, tcName, 1);
    }

    /**
     * 分享到易信
     */
    private static void shareYixin(Context context, String description, String image,
                                   String title, String url, String tcName, int flag) {
        // As in the other entry points, an empty Yixin app id returns with only a log line.
        if (TextUtils.isEmpty(ShareParams.YX_APP_ID)) {
            Logger.info("ShareLog", "ShareParams.YX_APP_ID is null");
            return;
        }
        HtscShareParamBean imageShareParams = new HtscShareParamBean();

        imageShareParams.setDesceiption(description);
        imageShareParams.setImageUrl(image);
        imageShareParams.setTargetUrl(url);
        imageShareParams.setTitle(title);
        imageShareParams.setTcAgentShareTitle(tcName);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ShareParams.HtscShareParamKey, imageShareParams);
        intent.putExtras(bundle);

        if (!parseShareParams(context, intent)) {
            return;
        }

        // The Yixin API is kept in the static yixinApi, and it is re-created and re-registered on
        // every share.
        yixinApi = im.yixin.sdk.api.YXAPIFactory.createYXAPI(context, ShareParams.YX_APP_ID);
        yixinApi.registerApp();
        if (!yixinApi.isYXAppInstalled()) {
            Toast.makeText(context, "你还没有安装易信，不能进行易信分享", Toast.LENGTH_SHORT).show();
        }
        else {
            updateShareBitmap();
            YXWebPageMessageData webPage = new YXWebPageMessageData();
            webPage.webPageUrl = imageShareParams.getTargetUrl();
            YXMessage msg = new YXMessage(webPage);
            msg.title = imageShareParams.getTitle();
            msg.description = imageShareParams.getDesceiption();

            Bitmap thumb = Bitmap.createScaledBitmap(shareBitmap, 150, 150, true);
            msg.thumbData = im.yixin.sdk.util.BitmapUtil.bmpToByteArray(thumb, true);

            im.yixin.sdk.api.SendMessageToYX.Req yixinReq = new im.yixin.sdk.api.SendMessageToYX.Req();
            yixinReq.transaction = makeTransactionId("webpage");
            yixinReq.message = msg;

            // As with WeChat, a flag other than 0 or 1 leaves scene and toFriends unchanged and is
            // reported as circle.
            if (flag == 0) {
                yixinReq.scene = 0;
                toFriends = true;
            }
            else if (flag == 1) {
                yixinReq.scene = 1;
                toFriends = false;
            }
            yixinApi.sendRequest(yixinReq);

            if (flag == 0) {
                reportShare("易信好友");
            }
            else {
                reportShare("易信朋友圈");
            }
        }
    }

    /**
     * 分享到 QQ
     */
    public static void shareToQQ(Activity activity, String description, String image, String title,
                                 String url, String tcName) {
        // An empty QQ app id ends the call with only a log line.
        if (TextUtils.isEmpty(ShareParams.QQ_App_ID)) {
            Logger.info("ShareLog", "ShareParams.WX_App_Id is null");
            return;
        }
        HtscShareParamBean imageShareParams = new HtscShareParamBean();

        imageShareParams.setDesceiption(description);
        imageShareParams.setImageUrl(image);
        imageShareParams.setTargetUrl(url);
        imageShareParams.setTitle(title);
        imageShareParams.setTcAgentShareTitle(tcName);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ShareParams.HtscShareParamKey, imageShareParams);
        intent.putExtras(bundle);

        // A null activity falls back to AppController.currentActivity; one of the two must be
        // non-null, because parseShareParams and the Tencent setup both use it.
        if (activity == null) {
            activity = AppController.currentActivity;
        }
        ShareHelper.activity = activity;
        if (!parseShareParams(activity, intent)) {
            return;
        }

        // The Tencent instance is created from the application context and kept in tencentApi.
        tencentApi = com.tencent.tauth.Tencent.createInstance(ShareParams.QQ_App_ID, activity.getApplicationContext());
        Bundle params = new Bundle();
        // These parameters go to the Tencent SDK under these keys; the single image URL is wrapped
        // in a one-element list under imageUrl.
        params.putInt("req_type", 1);
        params.putString("title", imageShareParams.getTitle());
        params.putString("summary", imageShareParams.getDesceiption());
        params.putString("targetUrl", imageShareParams.getTargetUrl());
        ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(imageShareParams.getImageUrl());
        params.putStringArrayList("imageUrl", imgs);
        doQQShare(params);

        // The share is reported right after posting, before AuthResultRunnable has run, so like
        // the other channels it counts attempts.
        reportShare("QQ空间");
    }

    /**
     * getMainHandler places AuthResultRunnable on the main thread's queue, so it runs after
     * shareToQQ returns.
     */
    private static void doQQShare(final Bundle params) {
        // The share is done by AuthResultRunnable, posted rather than run on the caller's stack.
        com.tencent.open.utils.ThreadManager.getMainHandler().post(new AuthResultRunnable(params));

    }

    public static com.tencent.tauth.IUiListener qqListener = new QqShareListener();

    /**
     * For example, "webpage" at clock value 1000 gives "webpage1000", and a null type gives only
     * the digits.
     */
    private static String makeTransactionId(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Needs parseShareParams to have run first, since it reads shareParams unchecked; if the bean
     * has no bitmap, the earlier shareBitmap stays.
     */
    public static void updateShareBitmap() {
        if (shareParams.getImageBitmap() != null) {
            shareBitmap = shareParams.getImageBitmap();
        }
    }

    /**
     * Stores the extra in shareParams. It fails with a toast when the extra, description, image
     * URL or title is null, and a missing target URL gets a default. On success it resets
     * shareBitmap to the default drawable and starts a BitmapLoadTask on the image URL.
     */
    static boolean parseShareParams(Context context, Intent intent) {
        // Assigned before validation, so a rejected or null bean still replaces the previous
        // shareParams.
        shareParams = (HtscShareParamBean) intent.getSerializableExtra(ShareParams.HtscShareParamKey);
        if (shareParams == null) {
            Toast.makeText(context, "分享参数缺失，请检查!", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Only null counts as missing, so empty strings pass this check.
        if (shareParams.getDesceiption() == null
                || shareParams.getImageUrl() == null
                || shareParams.getTitle() == null) {
            Toast.makeText(context, "分享参数缺失，请检查!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (shareParams.getTargetUrl() == null) {
            shareParams.setTargetUrl("http://www.securities.example");
        }

        // Decoded again on every call, which discards any bitmap from an earlier share before the
        // new image load starts.
        shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rt_share_default);
        BitmapLoadTask load_image_task = new BitmapLoadTask();
        load_image_task.execute(shareParams.getImageUrl());

        return true;
    }

    /**
     * Ends in one of three ways: a direct send, posting tokenRunnable with accessParams, or
     * starting authorization with AuthListener.
     */
    private static void checkWeiboAuth() {
        // 获取上次的 access token
        weiboToken = AccessTokenKeeper.readAccessToken(activity);

        // With a valid token and the app installed, the share goes to sendWeiboShare. With a valid
        // token and no app, it builds accessParams and posts tokenRunnable. An invalid token
        // starts SSO authorization using the weiboAuth built by shareWeibo.
        if (weiboToken.isSessionValid()) {
            if (weiboApi.isWeiboAppInstalled()) {
                sendWeiboShare();
            }
            else {
                accessParams = "access_token=" + weiboToken.getToken() + "&uid=" + weiboToken.getUid();
                handler.post(tokenRunnable);
            }
        }
        else {
            weiboAuthClient = new com.sina.weibo.sdk.auth.sso.SsoHandler(activity, weiboAuth);
            weiboAuthClient.authorize(new AuthListener());
        }
    }

    /**
     * Needs weiboApi and activity from shareWeibo. A supporting client at level 10351 or higher
     * gets message 1 on handler. A lower level, or an unsupported or missing client, gets a toast,
     * and the activity is then finished and cleared.
     */
    static void sendWeiboShare() {
        if (weiboApi.isWeiboAppSupportAPI()) {
            int supportVersion = weiboApi.getWeiboAppSupportAPI();
            if (supportVersion >= 10351) {
                handler.sendEmptyMessage(1);
            }
            else {
                Toast.makeText(activity, "你的手机版本太低了，不支持图文分享", Toast.LENGTH_SHORT).show();
                activity.finish();
                activity = null;
            }
        }
        else {
            Toast.makeText(activity, "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。", Toast.LENGTH_SHORT).show();
            activity.finish();
            activity = null;
        }
    }

    /**
     * Sends a sharechannel analytics event with the device unique id, the channel label, the
     * client number (empty without a current page) and the share title (empty when QuoteUtils
     * deems it empty). It reads shareParams, so it must run after parseShareParams.
     */
    private static void reportShare(String channel) {
        Map<String, String> map = new HashMap<String, String>();

        map.put("unique", AppController.uniqueId);
        map.put("channel", channel);

        String khh = "";
        if (AppController.currentPage != null) {
            khh = AppController.currentPage.clientNo;
         }
        map.put("khh", khh);
        String title = shareParams.getTcAgentShareTitle();
        map.put("title", QuoteUtils.isEmptyString(title) ? "" : title);
        analytics.onEvent(AppController.currentActivity, "sharechannel", "", map);
        Logger.verbose("StatLog", "share talkingdata&" + "unique=" + AppController.uniqueId
                + "&channel=" + channel + "&khh=" + khh + "&title=" + title);
    }

    /**
     * Message 2 goes to the same handler that sendWeiboShare sends message 1 to.
     */
    public static void notifyWeiboCancel() {
        handler.sendEmptyMessage(2);
    }

    /**
     * Performs a blocking GET of url + "?" + params; for example, "a" and "b=1" give "a?b=1". It
     * returns the body lines joined with their line breaks removed. On any exception it prints the
     * trace and returns whatever was read so far, possibly an empty string.
     */
    public static String httpGet(String url, String params) {
        String realUrl = url + "?" + params;

        StringBuffer buffer = new StringBuffer();
        URL urlPath = null;
        URLConnection con = null;
        BufferedReader br = null;

        try {
            // 创建连接
            urlPath = new URL(realUrl);
            con = urlPath.openConnection();
            con.setUseCaches(false);
            con.setRequestProperty("Accept-Encoding", "");

            con.connect();
            br = new BufferedReader(new InputStreamReader(con.getInputStream()));

            String line;
            while ((line = br.readLine()) != null)
                buffer.append(line);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (br != null) {
                try {
                    br.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buffer.toString();
    }

    /**
     * Channels 4 and 6 are split by toFriends; for example, with toFriends false, channel 6 and
     * result 1 become recordShareEvent(7, "1"). Only result 1 is recorded on the server; cancel
     * and failure are only logged, and other results are ignored.
     */
    public static void onShareResult(int channel, int result) {

        if (channel == 4) {
            channel = toFriends ? 4 : 5;
        }

        if (channel == 6) {
            channel = toFriends ? 6 : 7;
        }

        final int RESULT_SUCCESS = 1;
        final int RESULT_CANCEL = 2;
        final int RESULT_FAILURE = 3;

        switch (result) {
            case RESULT_SUCCESS:
                Logger.info("ShareLog", "RESULT_SUCCESS,type = " + channel + ", result = " + result);
                recordShareEvent(channel, "" + result);
                break;

            case RESULT_FAILURE:
                Logger.info("ShareLog", "RESULT_FAILURE,type = " + channel + ", result = " + result);
                break;

            case RESULT_CANCEL:
                Logger.info("ShareLog", "RESULT_CANCEL,type = " + channel + ", result = " + result);
                break;

            default:
                break;
        }
    }

    /**
     * Empty by default, and recordShareEvent sends nothing until a caller sets it.
     */
    public static String activityId = "";

    /**
     * 上报分享记录
     *
     * @param shareDestChoose 分享渠道
     * @param shareSuccess 分享是否成功 1成功，2取消，3失败
     */
    public static void recordShareEvent(int shareDestChoose, String shareSuccess) {
        String uid = UserSession.getUserId();
        // Without a logged-in user id or an activityId, the share is not recorded.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(activityId)) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("path", "/invite/v2/record_share_for_app ");
        params.put("uid", uid);
        params.put("activityId", activityId);
        params.put("shareType", "");
        params.put("shareDest", "" + shareDestChoose);

        String khh = "";
        if (AppController.currentPage != null) {
            khh = AppController.currentPage.clientNo;
        }

        String mobile = AppController.mobileCode;
        String unique = AppController.uniqueId;
        String platform = AppController.getInstance().channelFrom;
        String os = "Android";
        String osVersion = Build.VERSION.RELEASE;
        String cftVersion = AppController.getInstance().sysVer;
        String deviceModel = Build.MODEL;
        String status = shareSuccess;
        params.put("clientNo", khh);
        params.put("mobileNo", mobile);
        params.put("uniqueId", unique);
        params.put("platform", platform);
        params.put("os", os);
        params.put("osVersion", osVersion);
        params.put("shareSuccess", status);
        params.put("cftVersion", cftVersion);
        params.put("deviceModel", deviceModel);

        // The record is sent through ProgressRequest with request code 27006, and the outcome goes
        // to ShareResultLogger.
        ProgressRequest.sendRequest(27006, params, true,
                new ShareResultLogger());
    }
}
