/*
 * Runs one third-party login, QQ, WeChat, Weibo or Huawei, chosen by the TYPE_LOGIN extra, and
 * finishes with a result for the caller. QQ and Weibo report back through onActivityResult, which
 * forwards to their SDK handlers. WeChat reports through an OauthUserInfo event on EventBus, and
 * Huawei through the callback given to setLoginProxy. setResultSuccess returns RESULT_OK with
 * type, nickname, token, openId and an optional image URL. A missing app key, an uninstalled
 * client or an unknown type ends in setResultError with RESULT_CANCELED.
 */
package com.landavan.rtdl.login_oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.tool.Logger;
import com.landavan.rtdl.share.ShareParams;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 第三方授权的处理
 */
public class HtscOauthActivity extends Activity {

    /**
     * Serves both as the intent extra that selects the provider and as the result extra naming the
     * provider that succeeded.
     */
    public static final String TYPE_LOGIN = "WHICH_LOGIN";
    public static final String TYPE_LOGIN_TENCENT = "qq";
    public static final String TYPE_LOGIN_WEICHAT = "weixin";
    public static final String TYPE_LOGIN_SINA = "weibo";
    public static final String TYPE_LOGIN_HUAWEI = "huawei";
    public static final String TAG = HtscOauthActivity.class.getSimpleName();
    public static final String NICKNAME = "NICKNAME";
    public static final String IMAGEURL = "IMAGEURL";
    public static final String TOKEN = "TOKEN";
    public static final String OPENID = "OPENID";
    /**
     * The same listener goes to mTencent.login and to Tencent.onActivityResultData, so both routes
     * report to one place.
     */
    public IUiListener listener = new TencentAuthListener(this);
    Tencent mTencent;
    private com.huawei.hwid.openapi.out.IHwIDCallBack hwIDCallback;
    private com.sina.weibo.sdk.api.share.IWeiboShareAPI mWeiboShareAPI;
    private SsoHandler mSsoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppController.needsRefresh = true;

        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //弹出一个布局，然后进行后续的操作
        final LinearLayout linearLayout = new LinearLayout(this);
        setContentView(linearLayout);
        linearLayout.setOnClickListener(new BackClickListener(this));

        // Created before setProxyBundle, which hands hwIDCallback to the Huawei SDK; calling it
        // earlier would register a null callback.
        hwIDCallback = new HuaweiAuthListener(this);

        setProxyBundle(false);
        // Registered before any login starts so the WeChat result event is not missed; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        //开始判断哪个平台的登录操作，进行后续的处理
        Intent intent = getIntent();

        // A missing extra gives null, which matches no type and falls to the error branch.
        String bundle = intent.getStringExtra(HtscOauthActivity.TYPE_LOGIN);
        if (TYPE_LOGIN_TENCENT.equals(bundle)) {
            loginTencent();
        } else if (TYPE_LOGIN_HUAWEI.equals(bundle)) {
            loginHuaWei();
        } else if (TYPE_LOGIN_SINA.equals(bundle)) {
            loginSina();
        } else if (TYPE_LOGIN_WEICHAT.equals(bundle)) {
            loginWeiChat();
        } else {
            Logger.log(HtscOauthActivity.TAG, "未知登录，无法进行登录。");
            setResultError(); // 不知道哪个平台登陆
        }
    }

    private void loginTencent() {
        //初始化appId ,先判断是否注册过appId
        if (TextUtils.isEmpty(ShareParams.QQ_App_ID)) {
            setResultError();
        } else {
            if (isQQClientAvailable(this)) {
                Logger.log(HtscOauthActivity.TAG, ShareParams.QQ_App_ID);
                mTencent = Tencent.createInstance(ShareParams.QQ_App_ID, getApplicationContext());
                // An existing valid session is logged out before the new login asks for the "all"
                // scope.
                if (mTencent.isSessionValid()) {
                    // 已有有效会话时先注销
                    mTencent.logout(getApplicationContext());
                }
                // 调用QQ登录接口
                mTencent.login(this, "all", listener);
            } else {
                Toast.makeText(this, "您的手机尚未安装QQ", Toast.LENGTH_SHORT).show();
                setResultError();
            }
        }
    }

    /**
     * 微信登录
     */
    private void loginWeiChat() {
        //初始化appId
        if (TextUtils.isEmpty(ShareParams.WX_App_Id)) {
            setResultError();
        } else {
            // WeChat's answer arrives as an OauthUserInfo event handled in onEventMainThread, not
            // through onActivityResult; the app id is unregistered and registered again before the
            // auth request is sent.
            IWXAPI api = WXAPIFactory.createWXAPI(this, ShareParams.WX_App_Id, true);
            if (!api.isWXAppInstalled()) {
                Toast.makeText(this, "您的手机尚未安装微信", Toast.LENGTH_SHORT).show();
                setResultError();
            } else {
                api.unregisterApp();
                api.registerApp(ShareParams.WX_App_Id);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            }
        }
    }

    private void loginSina() {
        //初始化appId
        if (TextUtils.isEmpty(ShareParams.APP_KEY)) {
            setResultError();
        } else {
            AuthInfo authInfo = new AuthInfo(this,
                    ShareParams.APP_KEY, "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            // Kept in a field because onActivityResult must pass the Weibo result back to this
            // handler.
            mSsoHandler = new SsoHandler(this, authInfo);
            mSsoHandler.authorize(new WeiboAuthListener(this));
        }
    }

    /**
     * 华为登录
     */
    private void loginHuaWei() {
        // Applies the login proxy again, with the same false flags as onCreate, before starting
        // the Huawei login with an empty bundle.
        setProxyBundle(false);
        com.huawei.hwid.openapi.OpenHwID.login(new Bundle());
    }

    private void setProxyBundle(boolean isAidl) {
        Bundle bundle = new Bundle();
        bundle.putString("gameSubAcctBtn", "0");
        bundle.putBoolean("useSMSLogin", true); // 是否使用短信登录
        bundle.putInt("getNickName", 1); // 得到用户昵称
        bundle.putInt("loginChannel", 90000100);
        bundle.putBoolean("showLogin", false);// 是否登录后显示帐号切换页面
        bundle.putInt("forceLogin", 2);
        // isAidl sets both the error-callback and AIDL flags; each call here passes false.
        bundle.putBoolean("isErrCallback", isAidl); // 设置错误回调接口
        bundle.putBoolean("AIDL", isAidl);
        com.huawei.hwid.openapi.OpenHwID.setLoginProxy(this,
                ShareParams.HUA_WEI_APP_ID, hwIDCallback, bundle);
    }

    /**
     * 判断手机是否安装了QQ
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Scans every installed package for the QQ package name; a null list or no match gives
        // false, which loginTencent turns into a toast and a cancelled result.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 登录失败，设置返回
     */
    public void setResultError() {
        Logger.log(TAG, "error");
        // Finishes with RESULT_CANCELED and no data intent.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void setResultSuccess(String type, String nickName, String imageUrl, String token, String openId) {

        Logger.log(TAG, ("type = " + type + ", nickname = " + nickName + ", imageUrl = " + imageUrl + ", mOpenId = " + openId));
        Intent data = new Intent();

        // 传递登录的类型
        data.putExtra(HtscOauthActivity.TYPE_LOGIN, type);

        // 传递昵称
        data.putExtra(HtscOauthActivity.NICKNAME, nickName);

        // 传递头像地址
        if (!TextUtils.isEmpty(imageUrl)) {
            // The image extra is added only when non-empty, so receivers must handle it being
            // absent; the other extras are always put, even when null.
            data.putExtra(HtscOauthActivity.IMAGEURL, imageUrl);
        }

        //传递token
        data.putExtra(HtscOauthActivity.TOKEN, token);

        // 传递openId
        data.putExtra(HtscOauthActivity.OPENID, openId);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    //第三方登录的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.log(TAG, "onActivityResult()");
        super.onActivityResult(requestCode, resultCode, intent);
        // The two checks are independent: 11101 goes to the Tencent SDK with the shared listener,
        // and 32973 goes to the Weibo handler only if a Weibo login created it.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, listener);
        }
        if (mSsoHandler != null &&
                requestCode == 32973) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so a finished activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 微信登录返回的参数
     *
     * @param info
     */
    @Subscribe
    public void onEventMainThread(OauthUserInfo info) {
        String logInfo = "onEventMainThread收到了消息：" + info.toString();
        Logger.log(TAG, logInfo);

        // Only a valid event counts as a WeChat success; anything else cancels.
        if (info.valid) {
            setResultSuccess(HtscOauthActivity.TYPE_LOGIN_WEICHAT, info.nickName, info.imageUrl, info.token, info.openId);
        } else {
            setResultError();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume()");
    }

}
