/*
 * Streams the account-list XML into the activity's accounts list. Each account start tag becomes
 * an OauthAccountItem appended to that list. The closing response tag posts message 257 so the
 * handler refreshes the adapter, and a parse error posts 256.
 */
package com.landavan.rtdl.login_oauth;

import com.landavan.android.simple.tool.Logger;
import com.landavan.android.simple.util.ResponseCallback;

import org.xmlpull.v1.XmlPullParser;

class AccountListParser implements ResponseCallback {

	final AccountListCallback callback;
	AccountListParser(AccountListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onEndTag(String name) {
		if(name.equals("response")){
			callback.activity.handler.sendEmptyMessage(257);
		}
	}

	@Override
	public void onError(String arg0, String listParseErrInfo) {
		Logger.error("HtscOauthBindActivity", "xmlErrorList-->"+listParseErrInfo);
		callback.activity.handler.sendEmptyMessage(256);
	}

	@Override
	public void onStartTag(String name, XmlPullParser parser) {
		if(name.equals("account")){
			// An account of type huawei is dropped unless isHuaweiPhone returns true for this
			// activity.
			if(HtscOauthBindActivity.nullToEmpty(parser.getAttributeValue(null, "type")).equals("huawei")&&
					!HtscOauthBindActivity.isHuaweiPhone(callback.activity)){
				return;
			}
			OauthAccountItem item = new OauthAccountItem(callback.activity);
			// Each field takes one attribute, turned to "" when absent: type, status, nickname
			// into iconUrl, and openId into token. The activity later uses token as the OpenId for
			// unbinding.
			item.loginType = HtscOauthBindActivity.nullToEmpty(parser.getAttributeValue(null, "type"));
			item.bindState = HtscOauthBindActivity.nullToEmpty(parser.getAttributeValue(null, "status"));
			item.iconUrl = HtscOauthBindActivity.nullToEmpty(parser.getAttributeValue(null, "nickname"));
			item.token = HtscOauthBindActivity.nullToEmpty(parser.getAttributeValue(null, "openId"));
			// Only these four types get a display name; any other type keeps the item's default
			// accountName.
			if("weibo".equals(item.loginType)){
				item.accountName = "微博";
			}else if("weixin".equals(item.loginType)){
				item.accountName = "微信";
			}else if("qq".equals(item.loginType)){
				item.accountName = "QQ";
			}else if("huawei".equals(item.loginType)){
				item.accountName = "华为";
			}
			callback.activity.accounts.add(item);
		}
	}
}
