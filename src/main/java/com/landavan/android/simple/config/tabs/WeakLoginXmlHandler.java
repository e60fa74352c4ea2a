/*
 * Applies a parsed login reply tag by tag as XmlParserTool reports them. A user start tag marks
 * the layout as logged in, saves the session from its attributes, clears the pending third-party
 * state and stores the phone number; it then posts 104017, preceded by 104015 and delayed 2
 * seconds when a toast message is set. The me and level2 tags fill notice fields in AppConstants,
 * and the closing response tag posts 98 to the root handler. Errors clear the layout's login flag
 * and post 104020 or 104018.
 */
package com.landavan.android.simple.config.tabs;

import android.os.Message;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.util.ResponseCallback;
import com.landavan.common.AppConstants;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;
import com.landavan.weakaccount.data.AccountBindHelper;
import com.landavan.weakaccount.data.UserSession;

import org.xmlpull.v1.XmlPullParser;

class WeakLoginXmlHandler implements ResponseCallback
{
	final WeakLoginCallback parent;
	
	private final int loginType;
	
    WeakLoginXmlHandler(WeakLoginCallback aa, int loginType)
    {
		parent=aa;
		this.loginType = loginType;
	}
	
	@Override
	public void onEndTag(String name) {
		// When productVersion, set from loginAuthShowFlag at the level2 start tag, is "2", the
		// level2 texts are replaced by extraText from the me tag and extraTextAlt. This only uses
		// this reply's leftDaysText if the me tag came before this end tag.
		if ("level2".equals(name) && "2".equals(AppConstants.productVersion)){
			AppConstants.level2Title = AppConstants.extraText;
			AppConstants.level2Subtitle = AppConstants.extraTextAlt;
		}
		if ("response".equals(name))
		{
			// initialized2 is set by a user start tag and cleared by onError, so 98 is posted only
			// while that flag is true.
			if (parent.parent.initialized2){
				ApplicationGlobal.rootHandler.sendEmptyMessage(98);
			}
		}
	}

	@Override
	public void onStartTag(String name, XmlPullParser xmlParser) {
		// With login type 3, a thirdPartyAccount tag keeps its nickname in AppController.userId;
		// with any other type that tag matches none of the branches.
		if ("thirdPartyAccount".equals(name) && loginType == 3)
		{
			AppController.userId = xmlParser.getAttributeValue(null, "nickname");
		}
		else if ("user".equals(name))
		{
			// Set before the session is saved, so the closing response tag can post 98.
			parent.parent.initialized2 = true;
			String uid = xmlParser.getAttributeValue(null, "uid");
			String nickname = xmlParser.getAttributeValue(null, "nickname");
			String pic = xmlParser.getAttributeValue(null, "pic");
			String picUrl = xmlParser.getAttributeValue(null, "picUrl");
			String mobileNo = xmlParser.getAttributeValue(null, "mobileNo");
			String wtoken = xmlParser.getAttributeValue(null, "wtoken");
			String rtoken = xmlParser.getAttributeValue(null, "rtoken");
			// true only when firstLogin is exactly "1"; a missing attribute gives null and so
			// false.
			parent.parent.skipCheck = "1".equals(xmlParser
					.getAttributeValue(null, "firstLogin"));
			
			UserSession.saveSession(uid, nickname, pic, picUrl,mobileNo, wtoken, rtoken);
			
			String nicknameChanged = xmlParser.getAttributeValue(null,
					"nicknameChanged");
			// Name and role flags are overwritten only when the attribute is non-empty, so a reply
			// without them keeps the earlier values.
			if (!QuoteUtils.isEmptyString(nicknameChanged))
				UserSession.setNameSet(nicknameChanged);
			
			String userRole = xmlParser.getAttributeValue(null,
							"userRole");
			if (!QuoteUtils.isEmptyString(userRole))	UserSession.setStatusFlag(userRole);
			
			AppController.hasOptionFlag=true;
			
			if (loginType == 3)
			{
				// For type 3, mobileNoHasBound "1" stores a toast message naming the account kind;
				// otherwise the success toast is shown right away.
				if ("1".equals(xmlParser.getAttributeValue(null, "mobileNoHasBound")))
				{
					// The title defaults to this text and is replaced only when accountCode is qq,
					// weixin or weibo.
					String title = "华为";
					if ("qq".equals(AppController.accountCode))
						title = "QQ";
					else if ("weixin".equals(AppController.accountCode))
						title = "微信";
					else if ("weibo".equals(AppController.accountCode))
						title = "微博";
					parent.parent.toastMessage = "绑定失败，此号码已经绑定过"
							+ title + "账号，正在直接为您登录";
				}
				else
				{
					AppController.currentActivity
							.runOnUiThread(new ShowVerifyToast(this));
				}
			}
			// Cleared after use so a later login does not carry over the third-party id, account
			// code or pending count.
			AppController.userId = null;
			AppController.accountCode = null;
			AccountBindHelper.pendingCount = 0;

			new SharedPrenfenceUtil(AppController.currentActivity)
					.putStringValue("HasWeakLoginedPhone",
							UserSession.getPhoneNumber());
			// With a toast message, 104015 is posted at once and 104017 follows 2000 ms later;
			// without one, 104017 is posted immediately.
			if (parent.parent.toastMessage != null) {
				parent.parent.messageHandler.sendEmptyMessage(104015);
				parent.parent.messageHandler.sendEmptyMessageDelayed(104017, 2000);
			}
			else parent.parent.messageHandler.sendEmptyMessage(104017);
		}
		else if("me".equals(name)){
			// The me tag sets authorization from its level2 attribute and stores leftDaysText in
			// extraText, which the level2 end tag may use.
			UserSession.setAuthorized(xmlParser.getAttributeValue(null, "level2"));
			AppConstants.extraText = xmlParser.getAttributeValue(null, "leftDaysText");
		}else if ("level2".equals(name)){
			
			// Copies eight attributes; any that is absent becomes null, since getAttributeValue
			// returns null for a missing attribute.
			AppConstants.upgradeTitle = xmlParser.getAttributeValue(null, "logoutNotice");
			AppConstants.upgradeSubtitle = xmlParser.getAttributeValue(null, "logoutLinkUrl");
			AppConstants.upgradeTitleAlt = xmlParser.getAttributeValue(null, "loginUnauthNotice");
			AppConstants.upgradeSubtitleAlt = xmlParser.getAttributeValue(null, "loginUnauthLinkUrl");
			AppConstants.level2Title = xmlParser.getAttributeValue(null, "loginAuthNotice");
			AppConstants.level2Subtitle = xmlParser.getAttributeValue(null, "loginAuthLinkUrl");
			AppConstants.extraTextAlt = xmlParser.getAttributeValue(null, "loginAuthBuyLinkUrl");
			AppConstants.productVersion= xmlParser.getAttributeValue(null, "loginAuthShowFlag");
		}
	}

	@Override
	public void onError(String errorCode, String errorDesc) {
		// Cleared so a later closing response tag posts no 98.
		parent.parent.initialized2 = false;
		// Only login type 2 with this exact error code posts 104020; every other error posts
		// 104018, both carrying the description.
		if (loginType == 2 && "2010800180401".equals(errorCode))
		{
			Message msg = new Message();
			msg.what = 104020;
			msg.obj = errorDesc;
			parent.parent.messageHandler.sendMessage(msg);
		}
		else
		{
			// The account code is kept only for type 3 and cleared for all other types.
			if (loginType != 3)
				AppController.accountCode = null;
			Message msg = new Message();
			msg.what = 104018;
			msg.obj = errorDesc;
			parent.parent.messageHandler.sendMessage(msg);
		}
	}

}
